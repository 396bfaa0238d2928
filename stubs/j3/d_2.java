// Stand-in for datatransport EventStore (minified name).
package j3;

public interface d_2 {
}
