// Stand-in for Firebase GlobalLibraryVersionRegistrar.
package versions;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class VersionRegistry {
    public static volatile VersionRegistry instance;
    public final int kind;
    public final Set<LibraryInfo> versions = ConcurrentHashMap.newKeySet();

    public VersionRegistry(int kind) {
        this.kind = kind;
    }
}
