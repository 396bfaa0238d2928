// Stand-in for datatransport ClientHealthMetricsStore (minified name).
package j3;

public interface c_2 {
}
