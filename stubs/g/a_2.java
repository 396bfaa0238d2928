// Stand-in for androidx ActivityResultCallback (minified, non-generic).
package g;

import androidx.activity.result.ActivityResultCallback;

public interface a_2 extends ActivityResultCallback<Object> {
    @Override
    void onActivityResult(Object result);
}
