// Stand-in for datatransport Clock.
package j3;

public interface Clock {
    long getTime();
}
