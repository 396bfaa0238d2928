// Stand-in for FCM's MessagingClientEvent log record.
package reporting;

public record ReportEvent(long projectNumber, String messageId, String instanceId, String packageName, int event) {
}
