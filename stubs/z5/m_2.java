// Stand-in for Firebase components LazySet (minified name).
package z5;

import java.util.HashSet;
import java.util.Set;

/**
 * Collects provider values once into a mutable set, unlike Firebase's unmodifiable one.
 */
public final class m_2 implements l6.a_2 {
    public Set a = new HashSet<>();
    public volatile Set b;

    public m_2(Set providers) {
        a.addAll(providers);
    }

    @Override
    public synchronized Object get() {
        if (b == null) {
            Set values = new HashSet<>();
            for (Object provider : a) {
                values.add(((l6.a_2) provider).get());
            }
            a = null;
            b = values;
        }
        return b;
    }
}
