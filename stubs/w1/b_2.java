// Stand-in for androidx.sqlite SupportSQLiteOpenHelper.Factory (minified name).
package w1;

public interface b_2 {
    c_2 a(a_2 configuration);
}
