// Stand-in for the updater's error-logging helper (minified name).
package app.dispatch;

import ee.talteza.capacitor_updater.a1_2;

public final class n_2 {
    public static void s(Exception e, StringBuilder prefix, a1_2 logger) {
        ErrorLogger.logWithPrefix(e, prefix, logger);
    }
}
