// Stand-in for ContentInfoCompat's outlined API-31 helpers (minified name).
package androidx.health.connect.client.impl.platform.aggregate;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

import androidx.annotation.RequiresApi;

@RequiresApi(31)
public class d_2 {
    public static ContentInfo.Builder l(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void u(ContentInfo.Builder b, Uri uri) {
        b.setLinkUri(uri);
    }

    public static void t(ContentInfo.Builder b, int flags) {
        b.setFlags(flags);
    }

    public static void v(ContentInfo.Builder b, Bundle extras) {
        b.setExtras(extras);
    }
}
