/*
 * Drives single coroutine state machines directly. Each test presets a state's fields and label as
 * if it were paused at a suspension point. It then calls invokeSuspend with the resumed value and
 * checks the return value and side effects: released mutexes, closed streams, moved or written
 * files, stored states. ser stores any value as its string and reads "" by default. f is deleted
 * first, so stores start with no data. Other tests check DataStoreHolder's shared file set,
 * NestedUpdateGuard as a coroutine context element, and ProbeCollector.
 */
package datastore.internal

import androidx.datastore.core.Serializer
import g8.y_2
import java.io.*
import kotlin.concurrent.thread
import kotlin.coroutines.*
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import org.junit.Assert.*
import org.junit.Test

class DataStoreStatesTest {
    /**
     * Builds a continuation that ignores its result, with an optional context.
     */
    fun K(x: CoroutineContext = EmptyCoroutineContext) = Continuation<Any?>(x) {}
    val k = K()
    val c = Rec(k)
    val ser = object : Serializer<Any> {
        override val defaultValue: Any get() = ""
        override suspend fun readFrom(input: InputStream): Any = input.readBytes().decodeToString()
        override suspend fun writeTo(t: Any, output: OutputStream) = output.write("$t".toByteArray())
    }
    /**
     * The temp file is deleted at once so the path starts free; it is also removed on exit.
     */
    val f = File.createTempFile("ds-t8", "").apply { delete(); deleteOnExit() }
    val h = h0_2(f, ser, r0_2(f))
    val z = z_2(h)
    /**
     * Takes z's lock so a state can be checked for releasing it. tryLock must succeed, so nothing
     * else may hold it.
     */
    fun locked() = z.lock.also { assertTrue(it.tryLock(null)) }

    @Test fun commit() {
        val r = r0_2(f)
        // Resuming at label 1 returns the value, stores it in result and releases the held mutex.
        val s = CommitState(r, c).apply { lock = r.mutex; flag = r.mutex.tryLock(null); label = 1 }
        assertEquals("v", s.invokeSuspend("v"))
        assertEquals("v", s.result)
        assertFalse(r.mutex.isLocked)
    }

    @Test fun emit() {
        val got = ArrayList<Any?>()
        val s = EmitState(y_2(FlowCollector<Any?> { got.add(it) }), k).apply { label = 1 }
        // Resuming with Unit returns Unit and emits nothing.
        assertSame(Unit, s.invokeSuspend(Unit))
        assertTrue(got.isEmpty())
    }

    @Test fun fileRead() {
        f.writeText("x")
        val s = FileReadState(c0_2(f, ser), c).apply { input = FileInputStream(f); label = 1 }
        assertEquals("v", s.invokeSuspend("v"))
        assertEquals("v", s.value)
        // The input stream is closed on resume, so a later read throws.
        assertThrows(IOException::class.java) { s.input.read() }
    }

    @Test fun fileWrite() {
        val o = FileOutputStream(f).apply { write("x".toByteArray()) }
        FileWriteState(j0_2(f, ser), c).apply { output = o; stream = o; label = 1 }.invokeSuspend(Unit)
        assertEquals("x", f.readText())
        // The output is closed after the file holds "x".
        assertThrows(IOException::class.java) { o.write(1) }
    }

    @Test fun flowCollect() {
        var ran = false
        val a = Exception("a")
        val s = FlowCollectState(k).apply { iterator = listOf<(Any?) -> Any?>({ ran = true; throw Exception("b") }).iterator(); label = 1 }
        // The remaining action still runs. Its exception "b" is added to a as suppressed, and a is
        // rethrown.
        assertSame(a, assertThrows(Exception::class.java) { s.invokeSuspend(q2.f_2.g(a)) })
        assertTrue(ran)
        assertEquals("b", a.suppressed[0].message)
    }

    @Test fun flush() {
        z.state = s0_2("a", 3)
        // The stored state is "a" at version 3. With count 2 the stored "a" is returned; with
        // count 3 the resumed "b" is.
        assertEquals("a", FlushState(z, c).apply { count = 2; label = 1 }.invokeSuspend(s0_2("b", 4)))
        assertEquals("b", FlushState(z, c).apply { count = 3; label = 1 }.invokeSuspend(s0_2("b", 4)))
    }

    @Test fun migrate() {
        z.state = s0_2("a", 2)
        val r = MigrateState(z, k).apply { flag = true; state = z.state; label = 1 }.invokeSuspend("b") as s0_2
        assertEquals("b", r.value)
        // Resuming with "b" from a state at version 2 gives a state with value "b" at version 3.
        assertEquals(3, r.version)
    }

    @Test fun readAll() {
        val s = ReadAllState(z, c).apply { self = z; value = "x"; deferred = CompletableDeferred<Any>(); label = 3 }
        assertEquals("x", s.invokeSuspend(Unit))
        // Label 3 returns the value and completes the deferred with it.
        assertEquals("x", s.deferred.getCompleted())
    }

    @Test fun readChain() {
        assertEquals("x", ReadChainState(q2.n_2(0), c).apply { label = 1 }.invokeSuspend("x"))
    }

    @Test fun readMap() {
        var runs = 0
        val n = q2.n_2(0).apply { step = { runs++ } }
        val m = m8.a_2().apply { tryLock(null) }
        ReadMapState(n, c).apply { self = n; lock = m; label = 1 }.invokeSuspend(Unit)
        assertSame(Unit, ReadMapState(n, c).invokeSuspend(Unit))
        // The first state runs step once and releases the lock. A fresh second state returns Unit
        // without running it again.
        assertEquals(1, runs)
        assertFalse(m.isLocked)
    }

    @Test fun readMapOnceForTwoReaders() {
        var runs = 0
        var parked: ReadMapState? = null
        val got = ArrayList<Any?>()
        // Step parks the first reader by returning COROUTINE_SUSPENDED.
        val n = q2.n_2(0).apply { step = { runs++; parked = it as ReadMapState; COROUTINE_SUSPENDED } }
        repeat(2) { ReadMapState(n, Rec(Continuation<Any?>(EmptyCoroutineContext) { got += it })).invokeSuspend(Unit) }
        parked!!.resumeWith(Unit)
        // step runs once for both readers. Resuming the parked one completes both continuations
        // and releases the lock.
        assertEquals(listOf(1, 2), listOf(runs, got.size))
        assertFalse(parked!!.lock.isLocked)
    }

    @Test fun read() {
        val t = File("$f.tmp").apply { writeText("x") }
        ReadState(h, c).apply { self = h; data = t; writer = j0_2(t, ser); label = 1 }.invokeSuspend(Unit)
        assertEquals("x", f.readText())
        // Resuming moves "$f.tmp" onto f, leaving f with "x" and no tmp file.
        assertFalse(t.exists())
    }

    @Test fun set() {
        val s = SetState(z, c).apply { self = z; lock = locked(); label = 2 }
        assertSame(Unit, s.invokeSuspend(Unit))
        assertFalse(z.lock.isLocked)
    }

    @Test fun updateData() {
        val v = s0_2("x", 0)
        assertSame(v, UpdateDataState(z, c).apply { self = z; lock = locked(); label = 2 }.invokeSuspend(v))
        assertSame(v, z.state)
        // The state stores v as z.state, returns it and releases the lock.
        assertFalse(z.lock.isLocked)
    }

    @Test fun update() {
        val o = c0_2(f, ser)
        assertEquals("x", UpdateState(h, c).apply { self = h; owner = o; label = 1 }.invokeSuspend("x"))
        // The owner is closed after resuming.
        assertTrue(o.closed)
    }

    @Test fun write() {
        val r = r0_2(f).apply { mutex.tryLock(null) }
        assertEquals("x", WriteState(r, c).apply { value = { _: Any? -> "x" }; lock = r.mutex; label = 1 }.invokeSuspend(Unit))
        // The value function's "x" is returned and the held mutex released.
        assertFalse(r.mutex.isLocked)
    }

    @Test fun holderFiles() {
        // Two threads each add 500 distinct files under the shared lock, giving 1000. The static
        // set is cleared afterwards for later tests.
        List(2) { i -> thread { repeat(500) { synchronized(DataStoreHolder.lock) { DataStoreHolder.activeFiles.add(File("$i/$it")) } } } }.forEach { it.join() }
        assertEquals(1000, DataStoreHolder.activeFiles.size)
        DataStoreHolder.activeFiles.clear()
    }

    @Test fun holder() {
        val d = DataStoreHolder(ser)
        assertSame(ser, d.store)
        assertSame(f, (d.producer.invoke(f) as r0_2).file)
    }

    @Test fun managed() {
        val m: ManagedDataStore = z
        assertEquals("", runBlocking { m.data.first() })
        // The update appends "!" to the default "", returns it and writes it to f.
        assertEquals("!", m.updateData({ v, _ -> "$v!" }, Rec(k)))
        assertEquals("!", runBlocking { m.data.first() })
        assertEquals("!", f.readText())
    }

    @Test fun nested() {
        val g = NestedUpdateGuard(NestedUpdateGuard(null, z), z_2(h))
        g.checkNestedUpdate(z_2(h))
        // Checking another instance passes. Checking z, or calling updateData inside z's update
        // with the outer context, throws IllegalStateException.
        for (t in listOf({ g.checkNestedUpdate(z) }, { z.updateData({ _, i -> z.updateData({ v, _ -> v }, Rec(K((i as Continuation<*>).context))) }, Rec(k)) })) {
            assertTrue(assertThrows(IllegalStateException::class.java) { t() }.message!!.contains("241760537"))
        }
    }

    @Test fun guardContext() {
        val g = NestedUpdateGuard(null, z)
        val o = object : CoroutineContext.Key<NestedUpdateGuard> {}
        // All guards share StoreKey.INSTANCE as their key.
        assertSame(StoreKey.INSTANCE, g.key)
        assertSame(NestedUpdateGuard(null, z_2(h)).key, g.key)
        assertSame(g, g + EmptyCoroutineContext)
        assertSame(g, g[StoreKey.INSTANCE])
        assertNull(g[o])
        // Removing its own key leaves the empty context; an unrelated key leaves the guard.
        assertSame(EmptyCoroutineContext, g.minusKey(StoreKey.INSTANCE))
        assertSame(g, g.minusKey(o))
        // fold applies the operation once, to the initial value and the guard.
        assertEquals(listOf(1, g), g.fold<Any>(1) { a, e -> listOf(a, e) })
    }

    @Test fun probe() {
        val p = ProbeCollector(2, null)
        // Invoking with a collector that fails on emit returns Unit, so nothing is emitted.
        assertSame(Unit, p.invoke(y_2(FlowCollector<Any?> { fail() }), c))
        // create returns a new instance, not the receiver.
        assertNotSame(p, p.javaClass.getMethod("create", Any::class.java, Continuation::class.java).invoke(p, 1, c))
    }
}
