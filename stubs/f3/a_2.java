// Stand-in for datatransport ClientMetrics (minified name).
package f3;

public record a_2(Object window, java.util.List<?> logSourceMetrics, Object globalMetrics, String appNamespace) {
}
