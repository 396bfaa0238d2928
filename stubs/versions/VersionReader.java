// Stand-in for Firebase LibraryVersionComponent.VersionExtractor.
package versions;

public interface VersionReader {
    String extract(android.content.Context context);
}
