/*
 * Exposes Capacitor methods that drive SoundscapeService through intents, and relays the service's
 * command strings back to the web layer. load installs a static listener on the service's
 * companion so that every emitted command becomes a "command" event, and handleOnDestroy clears
 * it. start and update share send, which packs title, subtitle and the playing flag into an intent
 * and starts the service in the foreground. stop sends a plain service intent. soundFile copies a
 * bundled asset into internal storage once and returns its path.
 */
package app.rentevex.mobile

import android.content.Intent
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import java.io.File
import java.io.FileOutputStream

/**
 * Ponte entre a tela e o [SoundscapeService]: liga, atualiza e para o
 * foreground service que mantém o som tocando em segundo plano, e repassa
 * para a tela os comandos que chegam do serviço.
 */
@CapacitorPlugin(name = "Soundscape")
class SoundscapePlugin : Plugin() {

    override fun load() {
        // Os comandos do serviço chegam à tela como eventos "command".
        SoundscapeService.listener = { command -> notifyListeners("command", JSObject().put("command", command)) }
    }

    override fun handleOnDestroy() {
        // Clearing the static listener keeps the service from calling notifyListeners on a
        // destroyed plugin; the service itself keeps running.
        SoundscapeService.listener = null
        super.handleOnDestroy()
    }

    @PluginMethod
    fun start(call: PluginCall) {
        send(SoundscapeService.ACTION_START, call, playing = true)
    }

    @PluginMethod
    fun update(call: PluginCall) {
        // "playing" defaults to true when the caller omits it, so an update without the flag
        // always resumes rather than keeping the service's current state.
        send(SoundscapeService.ACTION_UPDATE, call, playing = call.getBoolean("playing", true))
    }

    @PluginMethod
    fun stop(call: PluginCall) {
        // Stop goes through startService, not startForegroundService, because the service never
        // calls startForeground for ACTION_STOP; any failure is swallowed and the call always
        // resolves.
        val intent = Intent(context, SoundscapeService::class.java).setAction(SoundscapeService.ACTION_STOP)
        runCatching { context.startService(intent) }
        call.resolve()
    }

    /**
     * Copia um som embutido nos assets (`soundscape/`) para o armazenamento
     * interno do app e devolve o caminho absoluto do arquivo.
     */
    @PluginMethod
    fun soundFile(call: PluginCall) {
        val name = call.getString("name") ?: return call.reject("sem nome")
        // Recusa nomes que escapariam da pasta dos sons.
        if (name.contains("/") || name.contains("..")) return call.reject("nome inválido")

        try {
            val dir = File(context.filesDir, "soundscape")
            dir.mkdirs()
            val file = File(dir, name)
            // A zero-length file counts as missing, so an empty leftover is copied again instead
            // of being returned.
            if (!file.exists() || file.length() == 0L) {
                // Grava num temporário e troca no fim: sem isso, uma cópia
                // interrompida deixaria um arquivo pela metade que o teste de
                // existência daria como pronto para sempre.
                val tmp = File(dir, "$name.part")
                context.assets.open("soundscape/$name").use { input -> FileOutputStream(tmp).use { input.copyTo(it) } }
                tmp.renameTo(file)
            }
            call.resolve(JSObject().put("path", file.absolutePath))
        } catch (e: Exception) {
            // Every failure, including an asset absent from soundscape/, is reported with the code
            // NOT_FOUND.
            call.reject("Som não embutido: $name", "NOT_FOUND", e)
        }
    }

    private fun send(action: String, call: PluginCall, playing: Boolean? = null) {
        val intent = Intent(context, SoundscapeService::class.java)
            .setAction(action)
            .putExtra(SoundscapeService.EXTRA_TITLE, call.getString("title") ?: "Ambiente sonoro")
            .putExtra(SoundscapeService.EXTRA_SUBTITLE, call.getString("subtitle") ?: "")
        // A null playing leaves the extra out so the service keeps its state, but start and update
        // always pass a value.
        if (playing != null) intent.putExtra(SoundscapeService.EXTRA_PLAYING, playing)
        try {
            context.startForegroundService(intent)
            call.resolve()
        } catch (e: Exception) {
            // O sistema pode recusar o serviço em primeiro plano; o erro volta
            // para a tela em vez de derrubar o app.
            call.reject("Não consegui manter o som tocando em segundo plano.", "SERVICE_START_FAILED", e)
        }
    }
}
