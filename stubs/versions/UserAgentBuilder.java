// Stand-in for Firebase DefaultUserAgentPublisher.
package versions;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public final class UserAgentBuilder {
    private final Set<?> libraries;
    private final VersionRegistry registry;

    public UserAgentBuilder(Set<?> libraries, VersionRegistry registry) {
        this.libraries = libraries;
        this.registry = registry;
    }

    public String getUserAgent() {
        return Stream.concat(libraries.stream(), registry.versions.stream())
                .map(o -> ((LibraryInfo) o).name() + "/" + ((LibraryInfo) o).version())
                .collect(Collectors.joining(" "));
    }
}
