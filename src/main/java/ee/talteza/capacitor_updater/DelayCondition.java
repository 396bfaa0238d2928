/*
 * Value object that pairs a numeric kind with a string value, compares and hashes on both fields,
 * and prints kinds 1 to 4 as background, kill, nativeVersion and date, with any other kind printed
 * as "null".
 */
package ee.talteza.capacitor_updater;

import java.util.Objects;

public final class DelayCondition {

    public int kind;

    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DelayCondition)) return false;
        DelayCondition that = (DelayCondition) o;
        return kind == that.kind && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        // Kind 0 hashes like a null kind and kind k otherwise as k - 1, so kind 2 hashes as
        // Objects.hash(1, value); equal objects share a kind, which keeps this consistent with
        // equals.
        return Objects.hash(kind == 0 ? null : kind - 1, value);
    }

    @Override
    public String toString() {
        return "DelayCondition{" + "kind=" + (kind == 4 ? "date" : kind == 3 ? "nativeVersion" : kind == 2 ? "kill" : kind == 1 ? "background" : "null") + ", value='" + value + '\'' + '}';
    }
}
