// Stand-in for kotlin.random AbstractPlatformRandom, the default platform random (name free).
package x7;

public final class PlatformRandom {
    public java.util.Random a() {
        return java.util.concurrent.ThreadLocalRandom.current();
    }
}
