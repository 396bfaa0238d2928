// Stand-in for androidx.sqlite SupportSQLiteOpenHelper.Configuration (minified name).
package w1;

public class a_2 {
    public final String b;
    public final OpenHelperCallback c;

    public a_2(String name, OpenHelperCallback callback) {
        this.b = name;
        this.c = callback;
    }
}
