// Stand-in for Capacitor's HttpRequestHandler.
package com.getcapacitor.plugin.util

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class HttpRequestHandler {
    fun interface ProgressEmitter {
        fun emit(bytes: Int?, contentLength: Int?)
    }

    companion object {
        @JvmStatic
        fun download(url: String, file: File, emitter: ProgressEmitter) {
            // Opens a plain GET with no headers or status check, unlike Capacitor, which applies
            // the call's request options.
            val connection = URL(url).openConnection() as HttpURLConnection
            val buffer = ByteArray(8192)
            var done = 0
            file.parentFile!!.mkdirs()
            connection.inputStream.use { input ->
                file.outputStream().use {
                    while (true) {
                        val n = input.read(buffer).takeIf { n -> n > 0 } ?: break
                        it.write(buffer, 0, n)
                        done += n
                        emitter.emit(done, connection.contentLength)
                    }
                }
            }
        }
    }
}
