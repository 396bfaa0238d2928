package app.worker

import android.content.pm.ProviderInfo
import android.net.Uri
import androidx.work.*
import androidx.work.impl.*
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import app.content.ContentReader
import app.files.*
import java.io.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class WorkerCoroutineTest {
    // openFile returns null. Registering this provider only makes authority "t" exist; reads come
    // from the stream supplier on the shadow resolver.
    class P : androidx.core.content.FileProvider() { override fun openFile(u: Uri, m: String) = null }

    val ctx = RuntimeEnvironment.getApplication()
    // Byte i holds i truncated to a byte, so the first byte of a slice reveals its start, for
    // example d[1] is 1.
    val d = ByteArray(20000) { it.toByte() }
    val f = File(ctx.filesDir, "a").apply { writeBytes(d) }
    var cl = 0
    fun u(p: String) = Uri.parse("content://t/$p")
    val cr = ContentReader(ctx.contentResolver.also {
        Robolectric.buildContentProvider(P::class.java).create(ProviderInfo().apply { authority = "t"; grantUriPermissions = true })
        // Each open gets a fresh stream over d, so every read starts at offset 0.
        Shadows.shadowOf(it).registerInputStreamSupplier(u("a")) { object : ByteArrayInputStream(d) { override fun close() { cl++ } } }
    })
    fun all(fl: Flow<ByteArray>) = runBlocking { fl.toList() }
    // Builds an already completed future for callbacks that must return one.
    fun <T> done(v: T?) = SettableFuture.create<T>().apply { set(v) }

    @Test fun file() {
        // Key "D" maps to filesDir, so FilePath("a", "D") names the same file as f.
        val s = FileStreamer(FileResolver(mapOf("D" to ctx.filesDir)), LocalFileReader(), cr)
        // Joins every chunk for the range from a to 9. The expected copyOfRange(2, 9) has 7 bytes,
        // so 9 is exclusive.
        fun r(t: FileTarget, a: Long = 2) = all(s.stream(t, ByteRange(a, 9))).reduce(ByteArray::plus)
        for (t in listOf(LocalFile(f.path, FileType.FILE), ContentFile(u("a")), FilePath("a", "D"))) assertArrayEquals(d.copyOfRange(2, 9), r(t))
        assertThrows(FileNotFoundException::class.java) { r(FilePath("a", "X")) }
        // A directory path with a null key is refused as unreadable.
        assertThrows(DirectoryNotReadableException::class.java) { r(FilePath(f.parent, null)) }
        // A start of 10 after an end of 9 throws IllegalArgumentException, not the not-found error
        // the unknown key would give.
        assertThrows(IllegalArgumentException::class.java) { r(FilePath("a", "X"), 10) }
    }
    @Test fun content() {
        // An end of -1 reads to the end. The 19999 bytes from offset 1 come as 8192 + 8192 + 3615.
        val ch = all(cr.read(u("a"), ByteRange(1, -1))); assertEquals(listOf(8192, 8192, 3615), ch.map { it.size }); assertEquals(d[1], ch[0][0])
        // Taking only the first chunk still closes the stream, so the count is 2 after the earlier
        // full read.
        runBlocking { cr.read(u("a"), ByteRange(0, -1)).first() }; assertEquals(2, cl)
        // An unregistered URI fails only when the flow is collected.
        assertThrows(StreamUnavailableException::class.java) { all(cr.read(u("n"), ByteRange(0, -1))) }
    }

    // Runs tasks on the calling thread, so database and worker callbacks finish before the calls
    // return.
    val ex = java.util.concurrent.Executor(Runnable::run)

    @Test fun tables() {
        // The first emission is the empty id list. Inserting a WorkSpec then invalidates the
        // observed table, giving a second emission with "i". take(2) ends the flow.
        val db = WorkDatabase.create(ctx, ex, SystemClock(), true) as WorkDatabase_Impl; val w = db.workSpecDao()
        assertEquals("[[], [i]]", runBlocking {
            flow<Any?> { WorkerCoroutine(db, arrayOf("WorkSpec"), app.data.QueryBlock { w.getAllWorkSpecIds() }, 2).invoke(this) }
                .onEach { if ("$it" == "[]") w.insertWorkSpec(WorkSpec("i", "W")) }.take(2).toList()
        }.toString())
    }
    @Test fun fg() {
        // Records the ForegroundInfo it receives and answers with a completed future.
        var got: Any? = null; val up = ForegroundUpdater { _, _, i -> got = i; done<Void>(null) }
        // i keeps the original object so fi can later be set to null.
        var fi: ForegroundInfo? = ForegroundInfo(1, android.app.Notification()); val i = fi
        val k = object : Worker(ctx, WorkerParameters(java.util.UUID(0, 0), Data.EMPTY, listOf(), WorkerParameters.RuntimeExtras(), 0, 0,
            ex, kotlin.coroutines.EmptyCoroutineContext, androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(ex), DefaultWorkerFactory, { _, _, _ -> done<Void>(null) }, up)) {
            override fun doWork() = Result.success()
            override fun getForegroundInfoAsync() = done<ForegroundInfo>(fi)
        }
        fun run() = runBlocking { WorkerCoroutine(k, WorkSpec("i", "a.W"), up, ctx).invoke(null) }
        // The worker's foreground info must reach the updater unchanged, and a log line must name
        // the spec's worker class.
        run(); assertSame(i, got); assertTrue(org.robolectric.shadows.ShadowLog.getLogs().any { it.msg == "Updating notification for a.W" })
        // With no foreground info the coroutine throws IllegalStateException.
        fi = null; assertThrows(IllegalStateException::class.java) { run() }
    }
}
