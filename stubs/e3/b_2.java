// Stand-in for a Dagger Factory (minified name).
package e3;

public interface b_2 extends f7.a_2 {
}
