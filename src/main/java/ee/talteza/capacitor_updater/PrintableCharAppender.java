/*
 * Appends each accepted character code to a shared StringBuilder and drops control and
 * out-of-range codes, so a stream of code points is filtered down to printable text.
 */
package ee.talteza.capacitor_updater;

import java.util.function.IntConsumer;

public final class PrintableCharAppender implements IntConsumer {

    public final StringBuilder builder;

    public PrintableCharAppender(StringBuilder builder) {
        this.builder = builder;
    }

    /**
     * As an example, the codes for "a", tab and "b" yield "ab"; 0x7f, 0x80 to 0x9f and every code
     * above 0xff are dropped.
     */
    @Override
    public void accept(int c) {
        // Keep only printable ASCII and printable Latin-1 characters
        if ((c >= 0x20 && c <= 0x7e) || (c >= 0xa0 && c <= 0xff)) {
            builder.appendCodePoint(c);
        }
    }
}
