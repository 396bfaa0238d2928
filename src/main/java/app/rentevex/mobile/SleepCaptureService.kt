/*
 * Runs a foreground service that reads 16 kHz mono microphone audio on its own thread, reduces
 * each buffer to a loudness level and a zero-crossing rate, and counts quiet, bursts, traffic,
 * speech, snore, bark and sudden events per minute, along with accelerometer motion. onCreate
 * enters the foreground and takes a wake lock and the sensor listener. onStartCommand calls
 * startCapture, which starts captureLoop. captureLoop opens a recorder through openRecorder, then
 * reads until the microphone is lost or the session limit is reached. Every minute, flushSample
 * appends a sample to a JSON state kept in shared preferences. Companion functions let callers
 * prepare, inspect, read, mark and clear that state.
 */
package app.rentevex.mobile

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat

import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt

import org.json.JSONArray
import org.json.JSONObject

class SleepCaptureService : Service(), SensorEventListener {
    @Volatile private var audioRecord: AudioRecord? = null
    /**
     * Set by the first stopCapture call so that later calls do nothing; startCapture clears it for
     * a new run.
     */
    private val stopped = AtomicBoolean(false)
    /**
     * Loop condition for captureLoop; clearing it from another thread ends the read loop on its
     * next pass.
     */
    private val capturing = AtomicBoolean(false)
    /**
     * Lets only the first start command launch capture; stopCapture resets it so a later start
     * works again.
     */
    private val startGuard = AtomicBoolean(false)
    /**
     * True only after a recorder has returned real audio; isCaptureActive requires it.
     */
    @Volatile private var firstBuffer = false
    private var captureThread: Thread? = null
    private var minBuffer = 0
    /**
     * Tried in this order; the first source that initializes, records and returns data is kept.
     */
    private val sources = listOf(
        MediaRecorder.AudioSource.UNPROCESSED,
        MediaRecorder.AudioSource.VOICE_RECOGNITION,
        MediaRecorder.AudioSource.MIC
    )
    /**
     * Times of burst onsets, trimmed to the last six, used to judge whether bursts are regularly
     * spaced.
     */
    private val snoreOnsets = ArrayDeque<Long>()
    /**
     * The counters below cover one sample window and are reset in flushSample.
     */
    private var windowStartedAt = 0L
    private var reads = 0
    private var levelSum = 0.0
    /**
     * Written from the sensor callback and read during audio processing, so it is volatile and
     * updated under the object lock.
     */
    @Volatile private var motionAccum = 0.0
    private var peak = 0
    private var bursts = 0
    private var quiet = 0
    private var traffic = 0
    private var speech = 0
    private var snore = 0
    private var bark = 0
    private var events = 0
    private var state = JSONObject()
    /**
     * Adaptive background level; it stays null until the first buffer seeds it with that buffer's
     * own level.
     */
    private var quietRef: Double? = null
    private var inBurst = false
    private var previousLowDominant = false
    private var previousLevel: Double? = null
    private var sensorManager: SensorManager? = null
    private var lastMagnitude: Double? = null
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * When set, onCreate returned early without a wake lock or sensor, and onStartCommand stops
     * the service.
     */
    private var foregroundFailed = false

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Published so companion functions can reach the running service; onDestroy clears it only
        // if it still points here.
        instance = this
        createChannel()
        try {
            // The microphone foreground type exists only from API 30; older versions pass 0.
            val type = if (Build.VERSION.SDK_INT >= 30) ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE else 0
            if (Build.VERSION.SDK_INT >= 34) {
                ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(), type)
            } else if (Build.VERSION.SDK_INT >= 29) {
                ServiceCompat.startForeground(this, NOTIFICATION_ID, buildNotification(), type)
            } else {
                startForeground(NOTIFICATION_ID, buildNotification())
            }
            log("SLEEP_FOREGROUND_STARTED", "type=microphone sdk=${Build.VERSION.SDK_INT}")
        } catch (error: Exception) {
            log("SLEEP_AUDIO_RECORD_FAILED", "startForeground ${error.javaClass.simpleName}: ${error.message}")
            // Returning here skips the wake lock and accelerometer setup entirely.
            foregroundFailed = true
            lastError = "O Android não permitiu iniciar o monitoramento em segundo plano. Abra o app e tente de novo."
            return
        }
        val power = getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${packageName}:sleep-capture").apply {
            setReferenceCounted(false)
            // Limite de segurança: a duração máxima da sessão mais um minuto.
            acquire(MAX_SESSION_MS + 60_000)
        }
        // If the device has no accelerometer, no listener is registered and motion stays 0 in
        // every sample.
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)?.let {
            sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("SLEEP_SERVICE_START", "intent=${intent != null} foregroundFailed=$foregroundFailed")
        // A null intent or a failed foreground start means no capture; the service stops itself
        // right away.
        if (intent == null || foregroundFailed) {
            stopSelf()
            return START_NOT_STICKY
        }
        // compareAndSet ensures repeated start commands launch at most one capture thread.
        if (startGuard.compareAndSet(false, true) && !capturing.get()) startCapture()
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopCapture(flush = true)
        if (instance === this) instance = null
        super.onDestroy()
    }

    @Synchronized
    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type != Sensor.TYPE_ACCELEROMETER || event.values.size < 3) return
        // Euclidean length of the acceleration vector, sqrt(x² + y² + z²).
        val magnitude = hypot(hypot(event.values[0].toDouble(), event.values[1].toDouble()), event.values[2].toDouble())
        // Adds the absolute change between consecutive readings; the first reading only sets the
        // baseline. For example, 9.8 then 10.3 adds 0.5.
        lastMagnitude?.let { motionAccum += abs(magnitude - it) }
        lastMagnitude = magnitude
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit

    private fun startCapture() {
        // Continues any state already persisted, such as one written by prepareState; otherwise it
        // starts a new session with an empty sample list.
        state = persistedState(this) ?: JSONObject().apply {
            put("start", Instant.now().toString())
            put("samples", JSONArray())
        }
        state.remove("interruptedReason")
        state.put("active", true)
        persist()
        minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // A non-positive result means the device rejected this format; fail records the message
        // and stops the service.
        if (minBuffer <= 0) {
            fail("Este aparelho não oferece captação de som compatível.")
            return
        }
        stopped.set(false)
        capturing.set(true)
        firstBuffer = false
        windowStartedAt = System.currentTimeMillis()
        captureThread = Thread(Runnable { captureLoop() }, "TreinoPratoSleepCapture").also { it.start() }
    }

    /**
     * Returns true with audioRecord set and the first buffer already processed. A
     * SecurityException ends the search at once with a permission message.
     */
    private fun openRecorder(buffer: ShortArray): Boolean {
        for (source in sources) {
            val record = try {
                createRecorder(source, minBuffer)
            } catch (_: SecurityException) {
                lastError = "Sem a permissão do microfone o monitoramento do sono não funciona."
                return false
            } ?: continue
            log("SLEEP_AUDIO_RECORD_CREATED", "source=$source")
            try {
                record.startRecording()
            } catch (error: Exception) {
                log("SLEEP_AUDIO_RECORD_FAILED", "startRecording source=$source ${error.message}")
                record.release()
                continue
            }
            // A recorder that accepted startRecording but is not recording is released and
            // skipped.
            if (record.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                log("SLEEP_AUDIO_RECORD_FAILED", "notRecording source=$source")
                record.release()
                continue
            }
            log("SLEEP_AUDIO_RECORD_STARTED", "source=$source")
            var primed = false
            // Up to eight reads to get the first data. A positive count primes the analysis, while
            // a negative count gives up on this source.
            for (attempt in 0 until 8) {
                val count = try {
                    record.read(buffer, 0, buffer.size)
                } catch (_: Exception) {
                    -1
                }
                if (count > 0) {
                    processAudio(buffer, count)
                    primed = true
                    break
                }
                if (count < 0) break
            }
            if (primed) {
                audioRecord = record
                firstBuffer = true
                log("SLEEP_CAPTURE_STARTED", "source=$source recording=true")
                return true
            }
            log("SLEEP_AUDIO_RECORD_FAILED", "noBuffer source=$source")
            try { record.stop() } catch (_: Exception) {}
            record.release()
        }
        // The generic busy-microphone message applies only if no more specific error was recorded.
        if (lastError == null) {
            lastError = "O microfone está ocupado por outro app. Feche-o e tente novamente."
        }
        return false
    }

    /**
     * Uses at least 4096 bytes of buffer. A recorder that does not initialize is released and null
     * is returned, so the caller tries the next source.
     */
    private fun createRecorder(source: Int, size: Int): AudioRecord? = try {
        AudioRecord(
            source,
            SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            max(size, 4096)
        ).let { record ->
            if (record.state == AudioRecord.STATE_INITIALIZED) {
                record
            } else {
                record.release()
                null
            }
        }
    } catch (e: SecurityException) {
        // Rethrown so openRecorder can report the missing permission instead of treating it as an
        // unusable source.
        throw e
    } catch (_: Exception) {
        null
    }

    private fun captureLoop() {
        val buffer = ShortArray(4096)
        val opened = openRecorder(buffer)
        if (!opened) { fail(lastError ?: "O microfone não pôde ser ativado."); return }
        // If stopCapture ran while the recorder was opening, the new recorder is released here
        // instead of being read.
        if (!capturing.get()) {
            try { audioRecord?.stop() } catch (_: Exception) {}
            audioRecord?.release(); audioRecord = null; return
        }
        // Contagem de leituras vazias seguidas; na 40ª a captura é tratada
        // como interrompida.
        var emptyReads = 0
        while (capturing.get()) {
            val record = audioRecord ?: break
            val count = try {
                record.read(buffer, 0, buffer.size)
            } catch (_: Exception) {
                -1
            }
            // Microfone perdido, leitura com erro ou vazia por tempo demais:
            // registra a interrupção e encerra a captura.
            val recording = record.recordingState == AudioRecord.RECORDSTATE_RECORDING
            when {
                // While still recording, up to 39 consecutive empty reads are tolerated. The 40th
                // empty read falls into the interruption branch below.
                count == 0 && recording && ++emptyReads < 40 -> continue
                count <= 0 || !recording -> {
                    // A stop requested from elsewhere also makes reads fail; that case exits
                    // quietly without recording an interruption.
                    if (!capturing.get()) break
                    log("SLEEP_CAPTURE_INTERRUPTED", "count=$count lost=${!recording}")
                    state.put(
                        "interruptedReason",
                        "O Android interrompeu o acesso ao microfone (outro app pode ter usado o microfone)."
                    )
                    stopCapture(flush = true)
                    stopSelf()
                    return
                }
                else -> {
                    emptyReads = 0
                    processAudio(buffer, count)
                    val now = System.currentTimeMillis()
                    // Flushes once at least SAMPLE_WINDOW_MS has passed since the last flush.
                    if (now - windowStartedAt >= SAMPLE_WINDOW_MS) flushSample(now)
                    val started = try {
                        Instant.parse(state.optString("start")).toEpochMilli()
                    } catch (_: Exception) {
                        // An unparsable start time falls back to now, so the session limit is not
                        // reached by this check.
                        now
                    }
                    // Ends the session once it has run for MAX_SESSION_MS, counted from the
                    // persisted start.
                    if (now - started >= MAX_SESSION_MS) {
                        stopCapture(flush = true)
                        stopSelf()
                        return
                    }
                }
            }
        }
    }

    private fun fail(message: String) {
        log("SLEEP_AUDIO_RECORD_FAILED", message)
        lastError = message
        // flush=false drops the partial window rather than saving it.
        stopCapture(flush = false)
        stopSelf()
    }

    @Synchronized
    private fun processAudio(buffer: ShortArray, count: Int) {
        var sum = 0.0
        var crossings = 0
        // Seeded with the first sample so that sample never counts as a crossing.
        var previousSample = buffer[0]
        for (index in 0 until count) {
            val sample = buffer[index]
            val normalized = sample / 32767.0
            sum += normalized * normalized
            if ((sample >= 0) != (previousSample >= 0)) crossings += 1
            previousSample = sample
        }
        val rms = sqrt(sum / count)
        // Maps RMS to a 0–100 scale: full scale 1.0 gives 100, rms 0.01 gives 60, and the 1e-6
        // floor gives -20, which is clamped to 0.
        val level = (20.0 * log10(max(rms, 0.000001)) + 100.0).coerceIn(0.0, 100.0)
        // Referência de fundo que se adapta devagar; o excesso é medido
        // contra o valor anterior à atualização.
        val reference = quietRef ?: level
        // Exponential average with 0.5% weight on the new level. For example, a reference of 40
        // with a level of 60 becomes 40.1, and the excess is 20.
        quietRef = 0.005 * level + 0.995 * reference
        val excess = level - reference
        val delta = previousLevel?.let { level - it } ?: 0.0
        val crossingRate = crossings / count.toDouble()
        // Below 0.08 crossings per sample, which is 1280 per second at 16 kHz, the buffer is
        // treated as dominated by low frequencies.
        val lowDominant = crossingRate < 0.08
        // Taxa de cruzamentos por zero em faixa intermediária.
        val inBand = crossingRate in 0.08..0.30
        val now = System.currentTimeMillis()
        reads += 1
        levelSum += level
        peak = max(peak, level.roundToInt())
        if (excess > 10) bursts += 1
        // Branch order matters. Below 4 counts as quiet and ends a burst. Reaching 6 outside a
        // burst marks one onset. Staying at 6 or more inside a burst adds nothing. Values between
        // 4 and 6 only end the burst.
        when {
            excess < 4 -> { quiet += 1; inBurst = false }
            excess >= 6 && !inBurst -> {
                inBurst = true
                snoreOnsets.addLast(now)
                while (snoreOnsets.size > 6) snoreOnsets.removeFirst()
                // Início de rajada forte e súbita conta como evento.
                if (excess >= 15 && delta >= 10) events += 1
            }
            excess < 6 -> inBurst = false
        }
        if (excess >= 4) {
            // Classificação do trecho acima do fundo: tráfego, latido ou fala.
            when {
                // The first matching case wins: two low-frequency buffers in a row with a steady
                // level count as traffic before bark or speech are checked.
                lowDominant && previousLowDominant && abs(delta) < 5 -> traffic += 1
                excess >= 14 && delta >= 10 && inBand -> bark += 1
                inBand && excess >= 8 && abs(delta) >= 4 -> speech += 1
            }
            // Four onsets give three intervals. For example, onsets at 0, 3000, 6100 and 9000 ms
            // give intervals of 3000, 3100 and 2900 with a mean of 3000; every deviation is under
            // 1050, so the buffer counts as snore.
            if (lowDominant && snoreOnsets.size >= 4) {
                // Ronco: rajadas graves em intervalos regulares entre 2 e 7 segundos.
                val intervals = snoreOnsets.toList().zipWithNext { a, b -> b - a }.takeLast(3)
                val mean = intervals.average()
                if (intervals.all { interval ->
                        interval in 2_000..7_000 && abs(interval - mean) < mean * 0.35
                    }) {
                    // Counted per qualifying buffer, not per onset, so one regular pattern can add
                    // many times.
                    snore += 1
                }
            }
        }
        previousLowDominant = lowDominant
        previousLevel = level
    }

    @Synchronized
    private fun flushSample(now: Long) {
        // An empty window writes nothing and does not reset the window start.
        if (reads == 0) return
        val samples = state.optJSONArray("samples") ?: JSONArray().also {
            state.put("samples", it)
        }
        samples.put(JSONObject().apply {
            put("t", Instant.ofEpochMilli(now).toString())
            put("level", (levelSum / reads).roundToInt())
            // Motion is scaled by 4 and clamped to 0–100; an accumulated change of 10.2 is stored
            // as 41.
            put("motion", (motionAccum * 4).roundToInt().coerceIn(0, 100))
            put("peak", peak)
            // Each count is capped so one sample's fields stay within fixed bounds.
            put("bursts", bursts.coerceAtMost(120))
            put("quiet", quiet.coerceAtMost(240))
            put("traffic", traffic.coerceAtMost(240))
            put("speech", speech.coerceAtMost(240))
            put("snore", snore.coerceAtMost(240))
            put("bark", bark.coerceAtMost(240))
            put("events", events.coerceAtMost(240))
            put("reads", reads.coerceAtMost(240))
        })
        // Keeps the newest 1200 samples, which is 20 hours at one sample per minute, by dropping
        // the oldest first.
        while (samples.length() > 1200) samples.remove(0)
        state.put("lastSampleAt", Instant.ofEpochMilli(now).toString())
        persist()
        val screenOn = (getSystemService(POWER_SERVICE) as PowerManager).isInteractive
        log("SLEEP_CAPTURE_ALIVE", "samples=${samples.length()} reads=$reads screenOn=$screenOn recording=${audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING}")
        // Starts the next window and clears every per-window counter, including motion.
        windowStartedAt = now
        reads = 0; levelSum = 0.0; peak = 0; bursts = 0; quiet = 0
        traffic = 0; speech = 0; snore = 0; bark = 0; events = 0
        motionAccum = 0.0
    }

    @Synchronized
    private fun persist() {
        // apply writes asynchronously, and SharedPreferences updates its in-memory copy at once.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(STATE, state.toString()).apply()
    }

    @Synchronized
    fun stopCapture(flush: Boolean) {
        // Only the first call after a start proceeds; later calls return immediately.
        if (!stopped.compareAndSet(false, true)) return
        // The partial window is flushed before the recorder is released and the state marked
        // inactive.
        if (flush && reads > 0) flushSample(System.currentTimeMillis())
        capturing.set(false)
        startGuard.set(false)
        try { audioRecord?.stop() } catch (_: Exception) {}
        audioRecord?.release()
        audioRecord = null
        firstBuffer = false
        state.put("active", false)
        persist()
        log("SLEEP_SERVICE_STOPPED")
        sensorManager?.unregisterListener(this)
        // Released only if still held; the lock is not reference-counted.
        wakeLock?.takeIf { it.isHeld }?.release()
        try { stopForeground(STOP_FOREGROUND_REMOVE) } catch (_: Exception) {}
    }

    private fun buildNotification(): Notification {
        // Tapping the notification brings up MainActivity, reusing an instance already at the top.
        val intent = Intent(this, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        val pending = PendingIntent.getActivity(
            this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle("Monitoramento do sono ativo")
            .setContentText("O nível de som está sendo analisado. Nenhum áudio é guardado.")
            .setSilent(true)
            .setOngoing(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setContentIntent(pending)
            .build()
    }

    private fun createChannel() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Low importance with no sound or vibration, so the ongoing notification stays silent.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Monitoramento do sono", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Mostra quando o monitoramento noturno está ativo"
                setSound(null, null)
                enableVibration(false)
            }
        )
    }

    companion object {
        private const val PREFS = "treinoprato_sleep_capture"
        private const val STATE = "state"
        private const val CHANNEL_ID = "treinoprato-sono"
        private const val NOTIFICATION_ID = 42017
        private const val SAMPLE_RATE = 16000
        private const val SAMPLE_WINDOW_MS = 60_000L
        /**
         * Sixteen hours in milliseconds.
         */
        private const val MAX_SESSION_MS = 16L * 60L * 60L * 1000L
        const val TAG = "TreinoPratoSleep"

        @Volatile private var instance: SleepCaptureService? = null
        @Volatile var starting = false
        /**
         * Set by failure paths and cleared by prepareState.
         */
        @Volatile var lastError: String? = null

        /**
         * Returns the value returned by Log.i.
         */
        fun log(event: String, detail: String = ""): Int {
            val line = if (detail.isEmpty()) event else "$event $detail"
            return Log.i(TAG, line)
        }

        /**
         * Returns null when nothing is stored or the stored text is not valid JSON.
         */
        fun persistedState(context: Context): JSONObject? {
            val text = context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(STATE, null) ?: return null
            return try { JSONObject(text) } catch (_: Exception) { null }
        }

        /**
         * True only when a service instance exists, is capturing, has received its first buffer
         * and its recorder reports recording.
         */
        val isCaptureActive: Boolean get() {
            val service = instance ?: return false
            return service.capturing.get() && service.firstBuffer &&
                service.audioRecord?.recordingState == AudioRecord.RECORDSTATE_RECORDING
        }

        /**
         * Keeps an interruption reason that is already present; commit writes synchronously.
         */
        fun markInterrupted(context: Context, reason: String) {
            val state = persistedState(context) ?: return
            state.put("active", false)
            if (!state.has("interruptedReason")) state.put("interruptedReason", reason)
            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(STATE, state.toString()).commit()
        }

        /**
         * Reuses the stored session only while capture is really active; otherwise it replaces it
         * with a new start time and empty samples. The synchronous commit means startCapture will
         * find this state.
         */
        fun prepareState(context: Context): JSONObject {
            lastError = null
            val existing = persistedState(context)
            val state = if (existing == null || !isCaptureActive) JSONObject().apply {
                put("start", Instant.now().toString())
                put("samples", JSONArray())
            } else existing
            state.put("active", true)
            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(STATE, state.toString()).commit()
            return state
        }

        /**
         * Flushes and stops the running capture first, so the state read afterwards includes the
         * last partial window.
         */
        fun stopAndRead(context: Context): JSONObject? {
            instance?.stopCapture(flush = true)
            context.stopService(Intent(context, SleepCaptureService::class.java))
            return persistedState(context)
        }

        /**
         * Removes the stored session. A running service still holds its state in memory and can
         * write it again.
         */
        fun clear(context: Context) {
            context.getSharedPreferences(PREFS, MODE_PRIVATE).edit().remove(STATE).apply()
        }
    }
}
