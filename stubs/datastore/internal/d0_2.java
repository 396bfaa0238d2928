// Stand-in for the default coordinator producer of androidx.datastore FileStorage (minified name).
package datastore.internal;

import java.io.File;

public final class d0_2 {
    public static final u7.l_2 g = file -> new r0_2((File) file);
}
