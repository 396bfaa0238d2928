// Stand-in for the live-update plug-in's checksum helper (minified name).
package ee.talteza.capacitor_updater;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

public final class k0 {
    public static String b(File file) {
        try {
            return String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))));
        } catch (Exception e) {
            return "";
        }
    }
}
