// Stand-in for Firebase concurrent ExecutorsRegistrar.
package com.google.firebase.concurrent;

import app.dispatch.ThreadSettings;
import com.google.firebase.components.Lazy;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorsRegistrar {
    public static final Lazy<ScheduledExecutorService> a = pool("Firebase Background", 10);
    public static final Lazy<ScheduledExecutorService> b = pool("Firebase Lite", 0);
    public static final Lazy<ScheduledExecutorService> c = pool("Firebase Blocking", 11);

    private static Lazy<ScheduledExecutorService> pool(String name, int priority) {
        // Firebase backs the Blocking executor with a cached pool; here every pool has a fixed
        // size.
        return new Lazy<>(() -> Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()), new ThreadSettings(name, priority, null)));
    }
}
