/*
 * Captures everything a download needs and defers it as a Kotlin no-argument function. invoke()
 * passes the URL, PluginCall, Bridge, progress emitter, Handler and completion callback unchanged
 * to the static LegacyFilesystemImplementation.c and returns its result. Nothing runs at
 * construction, so whoever calls invoke() decides on which thread and when the work starts.
 */
package com.capacitorjs.plugins.filesystem;

import android.os.Handler;

import com.getcapacitor.Bridge;
import com.getcapacitor.PluginCall;
import com.getcapacitor.plugin.util.HttpRequestHandler;
import kotlin.jvm.functions.Function0;

public final class FilesystemDownloadTask implements Function0 {
    public final LegacyFilesystemImplementation implementation;
    public final String url;
    public final PluginCall call;
    public final Bridge bridge;
    public final HttpRequestHandler.ProgressEmitter emitter;
    public final Handler handler;
    public final LegacyFilesystemImplementation.FilesystemDownloadCallback callback;

    public FilesystemDownloadTask(LegacyFilesystemImplementation legacyFilesystemImplementation, String url, PluginCall pluginCall, Bridge bridge, HttpRequestHandler.ProgressEmitter progressEmitter, Handler handler, LegacyFilesystemImplementation.FilesystemDownloadCallback filesystemDownloadCallback) {
        this.implementation = legacyFilesystemImplementation;
        this.url = url;
        this.call = pluginCall;
        this.bridge = bridge;
        this.emitter = progressEmitter;
        this.handler = handler;
        this.callback = filesystemDownloadCallback;
    }

    @Override
    public final Object invoke() {
        return LegacyFilesystemImplementation.c(this.implementation, this.url, this.call, this.bridge, this.emitter, this.handler, this.callback);
    }
}
