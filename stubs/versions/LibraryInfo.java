// Stand-in for Firebase platform-info LibraryVersion.
package versions;

public record LibraryInfo(String name, String version) {
}
