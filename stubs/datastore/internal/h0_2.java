// Stand-in for androidx.datastore FileStorageConnection (minified name).
package datastore.internal;

import androidx.datastore.core.Serializer;

import java.io.File;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import q2.f_2;

public final class h0_2 {
    public final File file;
    public final Serializer serializer;
    public final r0_2 coordinator;

    public h0_2(File file, Serializer serializer, r0_2 coordinator) {
        this.file = file;
        this.serializer = serializer;
        this.coordinator = coordinator;
    }

    public Object a(Object block, Continuation cont) {
        UpdateState s = cont instanceof UpdateState f && f.label < 0 ? f : new UpdateState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.self = this;
            s.owner = new c0_2(file, serializer);
            s.label = 1;
            try {
                r = coordinator.c((Function2) (locked, k) -> ((Function3) block).invoke(s.owner, s.flag = (Boolean) locked, k), s);
            } catch (Throwable e) {
                r = f_2.g(e);
            }
            if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        s.owner.close();
        f_2.x(r);
        return r;
    }

    /**
     * Datastore creates the file's parent directory before writing; this does not.
     */
    public Object b(Object block, Continuation cont) {
        ReadState s = cont instanceof ReadState f && f.label < 0 ? f : new ReadState(this, (n7.c_2) cont);
        s.label &= 0x7fffffff;
        Object r = s.result;
        if (s.label == 0) {
            s.self = this;
            s.value = block;
            s.data = new File(file.getPath() + ".tmp");
            s.writer = new j0_2((File) s.data, serializer);
            s.label = 1;
            try {
                r = coordinator.b((Function1) k -> ((Function2) block).invoke(s.writer, k), s);
            } catch (Throwable e) {
                r = f_2.g(e);
            }
            if (r == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return r;
            }
        }
        s.writer.close();
        f_2.x(r);
        ((File) s.data).renameTo(file);
        return r;
    }
}
