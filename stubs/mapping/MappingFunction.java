// Stand-in for WorkManager's WorkInfo mapper (an androidx.arch Function).
package mapping;

public interface MappingFunction extends androidx.arch.core.util.Function<Object, Object> {
}
