// Stand-in for kotlin.random.Random (minified name).
package x7;

public abstract class e_2 extends kotlin.random.Random {
    public static final d_2 g = new d_2();
    public static final PlatformRandom h = new PlatformRandom();
}
