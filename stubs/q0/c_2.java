// Stand-in for ContentInfoCompat.BuilderCompat (minified name).
package q0;

import android.net.Uri;
import android.os.Bundle;

public interface c_2 {
    f_2 build();

    void d(Uri uri);

    void f(int flags);

    void setExtras(Bundle extras);
}
