// Stand-in for the suspend block of DelegatingHolder.loadMetadata/loadWithOptions (minified name).
package c7;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.media.delegate.DelegatingHolder;

import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class b_2 extends n7.h_2 implements Function2 {
    private final DelegatingHolder holder;
    private final Uri uri;
    private final Object arg;
    private final int kind;

    public b_2(DelegatingHolder holder, Uri uri, Object arg, Continuation completion, int kind) {
        super(2, completion);
        this.holder = holder;
        this.uri = uri;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new b_2(holder, uri, arg, completion, kind);
    }

    @Override
    public Object invoke(Object scope, Object cont) {
        return ((b_2) create(scope, null)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ContentResolver resolver = (ContentResolver) holder.target;
        String[] projection = kind == 1 ? ((e7.a0_2) arg).columns : arg == null ? null : new String[] {(String) arg};
        Object raw;
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            Map<String, Object> metadata = new HashMap<>();
            Integer name = DelegatingHolder.findColumnIndex(cursor, Collections.singletonList("_display_name"));
            metadata.put("name", name == null ? uri.getLastPathSegment() : cursor.getString(name));
            metadata.put("size", DelegatingHolder.getContentSize(holder, cursor, uri));
            metadata.put("date", DelegatingHolder.getDateTaken(cursor));
            metadata.put("mimeType", resolver.getType(uri));
            raw = metadata;
        } catch (Throwable e) {
            raw = q2.f_2.g(e);
        }
        return new g7.h_2(DelegatingHolder.wrapResult(holder, raw, uri));
    }
}
