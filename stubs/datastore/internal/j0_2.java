// Stand-in for androidx.datastore FileWriteScope (minified name).
package datastore.internal;

import androidx.datastore.core.Serializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import q2.f_2;

public final class j0_2 extends c0_2 {
    public j0_2(File file, Serializer serializer) {
        super(file, serializer);
    }

    public Object b(Object value, Continuation cont) {
        FileWriteState s = cont instanceof FileWriteState f && f.label < 0 ? f : new FileWriteState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        try {
            if (s.label == 0) {
                s.output = new FileOutputStream(file);
                // Datastore wraps this stream so the serializer cannot close it; here the
                // serializer gets the raw stream.
                s.stream = s.output;
                s.label = 1;
                try {
                    r = serializer.writeTo(value, s.stream, s);
                } catch (Throwable e) {
                    r = f_2.g(e);
                }
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            }
            s.output.getFD().sync();
            s.output.close();
        } catch (IOException e) {
            r = f_2.g(e);
        }
        f_2.x(r);
        return r;
    }
}
