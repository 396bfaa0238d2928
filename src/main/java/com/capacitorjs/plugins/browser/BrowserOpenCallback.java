/*
 * Stores four values from either constructor in shared fields, then casts them back and hands
 * them, along with the callback argument, to a static method of the matching plugin. The browser
 * constructor sets up onControllerReady(), which casts the fields as BrowserPlugin, Uri and
 * Integer. The updater constructor sets up a(), which casts them as CapacitorUpdaterPlugin, String
 * and Boolean.
 */
package com.capacitorjs.plugins.browser;

import android.net.Uri;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;

import ee.talteza.capacitor_updater.CapacitorUpdaterPlugin;
import ee.talteza.capacitor_updater.d_2;

import java.util.HashMap;

/**
 * Callback shared by the {@link BrowserPlugin} (browser controller ready) and the
 * {@link CapacitorUpdaterPlugin} (result delivery), depending on the constructor used.
 */
public final class BrowserOpenCallback implements BrowserControllerListener, d_2 {

    public final Plugin plugin;
    /**
     * Holds the Uri in the browser case and the String id in the updater case; it is typed
     * Comparable because both types implement it.
     */
    public final Comparable data;
    /**
     * Holds the Integer toolbar color or the Boolean notify flag; only the callback that matches
     * the constructor casts it correctly.
     */
    public final Object extra;
    public final PluginCall call;

    public BrowserOpenCallback(
            BrowserPlugin plugin,
            Uri uri,
            Integer toolbarColor,
            PluginCall call
    ) {
        this.plugin = plugin;
        this.data = uri;
        this.extra = toolbarColor;
        this.call = call;
    }


    public BrowserOpenCallback(
            CapacitorUpdaterPlugin capacitorUpdaterPlugin,
            String id,
            PluginCall call,
            Boolean notify
    ) {
        this.plugin = capacitorUpdaterPlugin;
        this.data = id;
        this.call = call;
        this.extra = notify;
    }

    @Override
    public void a(HashMap methodResult) {
        // methodResult goes last, after the four stored values.
        CapacitorUpdaterPlugin.q(
                (CapacitorUpdaterPlugin) this.plugin, (String) this.data,
                    this.call, (Boolean) this.extra, methodResult);
    }

    @Override
    public void onControllerReady(BrowserControllerActivity browserController) {
        BrowserPlugin.c(
                (BrowserPlugin) this.plugin, (Uri) this.data,
                    (Integer) this.extra, this.call, browserController);
    }
}
