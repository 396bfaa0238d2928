// Stand-in for FCM WakeLockHolder (minified name).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import java.util.HashMap;
import java.util.Map;

public final class f0 {
    private static final Map<Intent, PowerManager.WakeLock> locks = new HashMap<>();

    public static synchronized void a(Context context, Intent intent) {
        // Firebase shares one wake lock and marks the intent with an extra; here each intent gets
        // its own lock.
        PowerManager.WakeLock lock = context.getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wake:fcm");
        lock.acquire(60000);
        locks.put(intent, lock);
    }

    public static synchronized void b(Intent intent) {
        PowerManager.WakeLock lock = locks.remove(intent);
        if (lock != null) {
            lock.release();
        }
    }
}
