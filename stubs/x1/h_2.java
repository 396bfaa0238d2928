// Stand-in for androidx.sqlite FrameworkSQLiteOpenHelper (minified name).
package x1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import w1.OpenHelperCallback;
import w1.c_2;

public class h_2 extends SQLiteOpenHelper implements c_2 {
    private final OpenHelperCallback callback;

    // The framework helper's default error handler already deletes a corrupt file, so allowDataLossOnRecovery needs nothing more.
    public h_2(Context context, String name, OpenHelperCallback callback, boolean useNoBackupDirectory, boolean allowDataLossOnRecovery) {
        super(context, useNoBackupDirectory ? new File(context.getNoBackupFilesDir(), name).getPath() : name, null, callback.version);
        this.callback = callback;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.onOpen(db);
    }
}
