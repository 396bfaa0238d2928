// Stand-in for the default coordinator producer of androidx.datastore FileStorage (minified name).
package datastore.internal;

import java.io.File;
import kotlin.jvm.functions.Function1;

public final class d0_2 {
    public static final Function1 g = file -> new r0_2((File) file);
}
