// Stand-in for EmojiEditTextHelper's internal helper (minified name).
package q2;

import android.widget.EditText;

public class l_2 {
    // No emoji library is on the class path, so the text passes through unchanged.
    public final EditText a;

    public l_2(EditText editText) {
        this.a = editText;
    }
}
