// Stand-in for the options of a content read (minified name).
package e7;

public final class a0_2 {
    public static final a0_2 DEFAULT = new a0_2(null);
    // The columns to load; null loads every column.
    public final String[] columns;

    public a0_2(String[] columns) {
        this.columns = columns;
    }
}
