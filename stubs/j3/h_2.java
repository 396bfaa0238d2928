// Stand-in for datatransport SQLiteEventStore (minified name).
package j3;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

public final class h_2 extends SQLiteOpenHelper implements c_2, d_2 {
    public final String packageName;
    public final Clock h;
    public final EventStoreConfig j;

    public h_2(Context context, String name, Clock clock, EventStoreConfig config) {
        super(context, name, null, 1);
        packageName = context.getPackageName();
        h = clock;
        j = config;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT, timestamp_ms INTEGER, payload BLOB)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT, reason INTEGER, events_dropped_count INTEGER, PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (" + h.getTime() + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade throws here, while the datatransport store runs its schema migrations.
        throw new UnsupportedOperationException("Only schema version 1 exists");
    }

    /**
     * The database opens at once, without the datatransport store's retry while the database is
     * locked.
     */
    public SQLiteDatabase b() {
        return getWritableDatabase();
    }

    public static Object x(Cursor cursor, storage.DatabaseFunction fn) {
        try {
            return fn.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public void r(int count, LogEventDropped.Reason reason, String logSource) {
        SQLiteDatabase db = b();
        Object[] key = {logSource, reason.getNumber()};
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped VALUES (?, ?, 0)", key);
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count + " WHERE log_source = ? AND reason = ?", key);
    }

    public Object g(storage.DatabaseFunction fn) {
        SQLiteDatabase db = b();
        db.beginTransaction();
        try {
            Object result = fn.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }
}
