// Stand-in for Firebase components Qualified (an unqualified key).
package components;

public record ComponentKey(Class<?> type) {
    public static ComponentKey of(Class<?> type) {
        return new ComponentKey(type);
    }
}
