// Stand-in for androidx.sqlite SupportSQLiteOpenHelper (minified name).
package w1;

import android.database.sqlite.SQLiteDatabase;

public interface c_2 {
    SQLiteDatabase getWritableDatabase();

    void close();
}
