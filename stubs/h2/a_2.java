// Stand-in for androidx.work.Configuration (minified name); wraps the real one.
package h2;

import androidx.work.Configuration;

public final class a_2 {
    public final Configuration a;

    public a_2(Configuration a) {
        this.a = a;
    }
}
