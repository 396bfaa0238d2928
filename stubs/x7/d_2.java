// Stand-in for kotlin.random.Random.Default (minified name).
package x7;

public final class d_2 extends e_2 {
    @Override
    public int nextBits(int bitCount) {
        return kotlin.random.Random.Default.nextBits(bitCount);
    }
}
