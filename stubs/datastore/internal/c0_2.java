// Stand-in for androidx.datastore FileReadScope (minified name).
package datastore.internal;

import androidx.datastore.core.Serializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import q2.f_2;

public class c0_2 {
    public final File file;
    public final Serializer serializer;
    public boolean closed;

    public c0_2(File file, Serializer serializer) {
        this.file = file;
        this.serializer = serializer;
    }

    public void close() {
        closed = true;
    }

    /**
     * Unlike datastore's FileReadScope, reading after close() is not refused here.
     */
    public static Object a(c0_2 self, Continuation cont) {
        FileReadState s = cont instanceof FileReadState f && f.label < 0 ? f : new FileReadState(self, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        try {
            if (s.label == 0) {
                if (!self.file.exists()) {
                    return self.serializer.getDefaultValue();
                }
                s.input = new FileInputStream(self.file);
                s.label = 1;
                try {
                    r = self.serializer.readFrom(s.input, s);
                } catch (Throwable e) {
                    r = f_2.g(e);
                }
                if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return r;
                }
            }
            s.value = r;
            s.input.close();
        } catch (IOException e) {
            r = f_2.g(e);
        }
        f_2.x(r);
        return r;
    }
}
