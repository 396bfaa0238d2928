// Stand-in for the suspend block of DelegatingHolder.loadSize/loadMimeType (minified name).
package c7;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.media.delegate.DelegatingHolder;

import java.io.FileNotFoundException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class d_2 extends n7.h_2 implements Function2 {
    private final DelegatingHolder holder;
    private final Uri uri;
    private final int kind;

    public d_2(DelegatingHolder holder, Uri uri, Continuation completion, int kind) {
        super(2, completion);
        this.holder = holder;
        this.uri = uri;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new d_2(holder, uri, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object cont) {
        return ((d_2) create(scope, null)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContentResolver resolver = (ContentResolver) holder.target;
        Object raw;
        try {
            if (kind == 1) {
                raw = resolver.getType(uri);
            } else {
                try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                    if (cursor == null || !cursor.moveToFirst()) {
                        throw new FileNotFoundException(uri.toString());
                    }
                    raw = DelegatingHolder.getContentSize(holder, cursor, uri);
                }
            }
        } catch (Throwable e) {
            raw = q2.f_2.g(e);
        }
        return new g7.h_2(DelegatingHolder.wrapResult(holder, raw, uri));
    }
}
