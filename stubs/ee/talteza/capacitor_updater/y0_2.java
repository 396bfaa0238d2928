// Stand-in for the live-update plug-in's download-failure helper (minified name).
package ee.talteza.capacitor_updater;

import android.app.Activity;
import java.io.File;
import kotlin.io.FilesKt;

public final class y0_2 {
    public static a1_2 a = new a1_2();

    // Drops what the failed download of id left behind: its zip and its bundle directory.
    public static void a(Activity activity, String id, String version) {
        a.e("Download failed: " + id + " (" + version + ")");
        new File(activity.getCacheDir(), id + ".zip").delete();
        FilesKt.deleteRecursively(new File(activity.getFilesDir(), "versions/" + id));
    }
}
