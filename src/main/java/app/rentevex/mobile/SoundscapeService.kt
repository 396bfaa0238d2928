/*
 * Runs as a foreground service that holds a media session, audio focus, a partial wake lock and a
 * headphone-unplug receiver while the sound plays elsewhere, and turns system events into command
 * strings for the listener. Each start or update intent refreshes title, subtitle and playing,
 * then the ensure methods create each resource only when it is missing, so repeated starts never
 * duplicate them. Toggle, media-session buttons and unplug events flip playing and rebuild the
 * session state and notification. Every way of stopping funnels into stopEverything, which
 * releases all resources and stops the service.
 */
package app.rentevex.mobile

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Icon
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.appcompat.widget.l1

/**
 * Mantém o processo do app acordado enquanto os sons de ambiente tocam em
 * segundo plano.
 *
 * O serviço não toca áudio: só mantém a notificação com os controles, a
 * sessão de mídia, o foco de áudio e o wake lock, e repassa os comandos
 * para a tela pelo [listener].
 */
class SoundscapeService : Service() {

    companion object {
        const val ACTION_START = "app.rentevex.mobile.SOUNDSCAPE_START"
        const val ACTION_UPDATE = "app.rentevex.mobile.SOUNDSCAPE_UPDATE"
        const val ACTION_STOP = "app.rentevex.mobile.SOUNDSCAPE_STOP"
        const val ACTION_TOGGLE = "app.rentevex.mobile.SOUNDSCAPE_TOGGLE"

        const val EXTRA_TITLE = "title"
        const val EXTRA_SUBTITLE = "subtitle"
        const val EXTRA_PLAYING = "playing"

        private const val CHANNEL_ID = "treinoprato-ambiente-sonoro"
        /**
         * Shared by startForeground and notify, so every refresh replaces the one ongoing
         * notification instead of adding another.
         */
        private const val NOTIFICATION_ID = 42018

        // Recebe os comandos (strings simples) que o serviço repassa para a tela.
        @Volatile var listener: ((String) -> Unit)? = null
        // Verdadeiro enquanto o serviço está de pé.
        @Volatile var running = false

        /**
         * With no listener set this is a no-op, so commands emitted while the plugin is not loaded
         * are dropped.
         */
        private fun emit(command: String) = listener?.invoke(command)
    }

    private var title = "Ambiente sonoro"
    private var subtitle = ""
    /**
     * Defaults match the plugin's, so a start that carries no extras still shows "Ambiente sonoro"
     * and the pause button.
     */
    private var playing = true

    /**
     * Null before ensureSession and after stopEverything; buildNotification then omits the media
     * style.
     */
    private var session: MediaSession? = null
    private var wakeLock: PowerManager.WakeLock? = null
    private var focusRequest: AudioFocusRequest? = null
    private var noisyReceiver: BroadcastReceiver? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * stopEverything can run twice (for example after ACTION_STOP); each release is null-guarded
     * and its field cleared, so the second pass only repeats stopForeground and stopSelf.
     */
    override fun onDestroy() {
        stopEverything()
        super.onDestroy()
    }

    // Fechar o app pela lista de recentes para o som e o serviço.
    override fun onTaskRemoved(rootIntent: Intent?) {
        emit("stop")
        stopEverything()
        super.onTaskRemoved(rootIntent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // After a restart caused by START_STICKY the intent is null, so no branch matches and the
        // code below re-acquires everything with the values still held in the fields.
        when (intent?.action) {
            ACTION_STOP -> {
                emit("stop")
                stopEverything()
                // Nada de startForeground aqui: o serviço está parando.
                return START_NOT_STICKY
            }
            ACTION_TOGGLE -> {
                // Toggle skips the ensure steps and assumes an earlier start set up the session
                // and channel.
                playing = !playing
                emit(if (playing) "play" else "pause")
                updateSession()
                // Calling startForeground again with the same ID replaces the notification, so the
                // button label follows the new state.
                startForeground(NOTIFICATION_ID, buildNotification())
                return START_STICKY
            }
        }

        intent?.getStringExtra(EXTRA_TITLE)?.let { title = it }
        intent?.getStringExtra(EXTRA_SUBTITLE)?.let { subtitle = it }
        // hasExtra keeps the current state when the flag is absent.
        if (intent?.hasExtra(EXTRA_PLAYING) == true) playing = intent.getBooleanExtra(EXTRA_PLAYING, true)

        // The channel must exist and the session must be set up before buildNotification runs, or
        // the notification lacks its channel or media style.
        ensureChannel()
        ensureSession()
        ensureWakeLock()
        ensureFocus()
        ensureNoisyReceiver()
        updateSession()

        // Before Q the service enters the foreground directly with NOTIFICATION_ID; from Q on it
        // passes the same freshly built notification to l1.t.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No Android 10+ entra em primeiro plano pelo caminho próprio dessa versão.
            l1.t(this, buildNotification())
        } else {
            startForeground(NOTIFICATION_ID, buildNotification())
        }
        // Set only once foreground entry has returned; stopEverything sets it back to false.
        running = true
        return START_STICKY
    }

    private fun ensureChannel() {
        val manager = getSystemService(NotificationManager::class.java)
        // Returns early for an existing channel, so later edits to these settings are not applied
        // to it.
        if (manager.getNotificationChannel(CHANNEL_ID) != null) return
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "Ambiente sonoro", NotificationManager.IMPORTANCE_LOW).apply {
                description = "Mostra os controles enquanto os sons ambientes tocam."
                setShowBadge(false)
                enableVibration(false)
                setSound(null, null)
            },
        )
    }

    private fun ensureWakeLock() {
        val existing = wakeLock
        // A lock that timed out is no longer held, so a later start acquires a new one.
        if (existing != null && existing.isHeld) return
        val power = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Tempo máximo de 16 h, para o wake lock não ficar preso se o serviço
        // nunca for parado.
        wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TreinoPrato:ambiente-sonoro").apply {
            // Not reference counted, so the single release in stopEverything frees it however many
            // times it was acquired.
            setReferenceCounted(false)
            // 16 h × 60 min × 60 s × 1000 ms = 57,600,000 ms.
            acquire(16 * 60 * 60 * 1000L)
        }
    }

    private fun ensureFocus() {
        // Requested once per run; stopEverything clears focusRequest so the next start asks again.
        if (focusRequest != null) return
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
            .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            .setWillPauseWhenDucked(false)
            .setOnAudioFocusChangeListener({ change ->
                when (change) {
                    // A tela decide o que fazer com cada mudança de foco.
                    AudioManager.AUDIOFOCUS_GAIN -> emit("focus-gained")
                    // Permanent loss tears down the whole service, while the transient cases below
                    // only inform the screen.
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        emit("stop")
                        stopEverything()
                    }
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> emit("focus-lost")
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> emit("duck")
                }
            })
            .build()
        audioManager.requestAudioFocus(request)
        focusRequest = request
    }

    private fun ensureNoisyReceiver() {
        if (noisyReceiver != null) return
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                if (intent?.action != AudioManager.ACTION_AUDIO_BECOMING_NOISY) return
                // Unplugging headphones pauses: the screen gets "noisy" and the notification
                // switches to "Continuar".
                playing = false
                emit("noisy")
                refresh()
            }
        }
        val filter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // Android 13 and later take an explicit export flag; older versions use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(receiver, filter)
        }
        noisyReceiver = receiver
    }

    private fun ensureSession() {
        if (session != null) return
        val mediaSession = MediaSession(this, "TreinoPratoAmbiente")
        mediaSession.setCallback(object : MediaSession.Callback() {
            // Each callback updates playing first so that refresh draws the matching session state
            // and button.
            override fun onPlay() {
                playing = true
                emit("play")
                refresh()
            }

            override fun onPause() {
                playing = false
                emit("pause")
                refresh()
            }

            // Stop from system controls ends the service just like ACTION_STOP.
            override fun onStop() {
                emit("stop")
                stopEverything()
            }
        })
        // The session has to be active for media buttons and system controls to reach these
        // callbacks.
        mediaSession.isActive = true
        session = mediaSession
    }

    private fun updateSession() {
        // Play, pause and stop are offered; position is unknown and speed fixed at 1 because the
        // service does not track the audio itself.
        val state = PlaybackState.Builder()
            .setActions(PlaybackState.ACTION_PLAY or PlaybackState.ACTION_PAUSE or PlaybackState.ACTION_STOP)
            .setState(if (playing) PlaybackState.STATE_PLAYING else PlaybackState.STATE_PAUSED, PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
            .build()
        session?.setPlaybackState(state)
    }

    private fun refresh() {
        updateSession()
        // Uses notify rather than startForeground, since the service is already in the foreground
        // and only the content changes.
        getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, buildNotification())
    }

    private fun stopEverything() {
        // Resources are released before stopForeground and stopSelf; runCatching ignores a
        // receiver that was already unregistered or a lock that fails to release.
        running = false
        focusRequest?.let { (getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocusRequest(it) }
        focusRequest = null
        noisyReceiver?.let { runCatching { unregisterReceiver(it) } }
        noisyReceiver = null
        session?.isActive = false
        session?.release()
        session = null
        wakeLock?.let { if (it.isHeld) runCatching { it.release() } }
        wakeLock = null
        // STOP_FOREGROUND_REMOVE also removes the notification instead of leaving it behind.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    private fun buildNotification(): Notification {
        // Tapping the body reopens MainActivity; SINGLE_TOP reuses it when it is already on top.
        val openApp = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        // setOnlyAlertOnce keeps refreshes with the same ID from alerting again.
        val builder = Notification.Builder(this, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(subtitle)
            .setSmallIcon(android.R.drawable.ic_lock_silent_mode_off)
            .setContentIntent(openApp)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setVisibility(Notification.VISIBILITY_PUBLIC)
            .addAction(Notification.Action.Builder(
                Icon.createWithResource(this, if (playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play),
                if (playing) "Pausar" else "Continuar",
                serviceIntent(ACTION_TOGGLE),
            ).build())
            .addAction(Notification.Action.Builder(
                Icon.createWithResource(this, android.R.drawable.ic_menu_close_clear_cancel),
                "Parar",
                serviceIntent(ACTION_STOP),
            ).build())

        session?.let {
            // Indices 0 and 1 are the toggle and stop actions, in the order they were added.
            builder.setStyle(Notification.MediaStyle().setMediaSession(it.sessionToken).setShowActionsInCompactView(0, 1))
        }
        return builder.build()
    }

    // O request code vem da ação, para cada botão ter o seu próprio PendingIntent.
    private fun serviceIntent(action: String): PendingIntent = PendingIntent.getService(
        this,
        action.hashCode(),
        Intent(this, SoundscapeService::class.java).setAction(action),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )
}
