// Stand-in for the suspend frame of DelegatingHolder.loadWithOptions (minified name).
package c7;

import android.net.Uri;

import app.media.delegate.DelegatingHolder;

public final class f_2 extends n7.c_2 {
    public int i;
    public Object g;
    private final DelegatingHolder holder;

    public f_2(DelegatingHolder holder, n7.c_2 completion) {
        super(completion);
        this.holder = holder;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        g = result;
        i |= Integer.MIN_VALUE;
        return holder.loadWithOptions(Uri.EMPTY, e7.a0_2.DEFAULT, this);
    }
}
