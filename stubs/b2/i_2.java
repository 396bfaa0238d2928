// Stand-in for a datatransport merged lambda (minified name); kind 7 builds the client metrics.
package b2;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class i_2 implements storage.DatabaseFunction {
    private final j3.h_2 store;
    private final HashMap<Object, Object> droppedBySource;
    private final q2.n_2 builder;

    public i_2(j3.h_2 store, HashMap droppedBySource, q2.n_2 builder, int kind) {
        this.store = store;
        this.droppedBySource = droppedBySource;
        this.builder = builder;
    }

    @Override
    public Object apply(Object o) {
        Cursor cursor = (Cursor) o;
        // A reason code beyond the enum's range throws here, whereas datatransport maps unknown
        // codes to REASON_UNKNOWN.
        while (cursor.moveToNext()) {
            ((List<Object>) droppedBySource.computeIfAbsent(cursor.getString(0), k -> new ArrayList<>()))
                    .add(Map.of("reason", LogEventDropped.Reason.values()[cursor.getInt(1)], "eventsDroppedCount", cursor.getLong(2)));
        }
        droppedBySource.forEach((source, dropped) -> builder.h.add(Map.of("logSource", source, "logEventDropped", dropped)));
        SQLiteDatabase db = store.b();
        long start = DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state", null);
        builder.g = Map.of("startMs", start, "endMs", store.h.getTime());
        // The maximum size is SQLite's own limit, not the configured storage cap that
        // datatransport reports.
        builder.i = Map.of("currentCacheSizeBytes", db.getPageSize() * DatabaseUtils.longForQuery(db, "PRAGMA page_count", null), "maxCacheSizeBytes", db.getMaximumSize());
        builder.j = store.packageName;
        return new f3.a_2(builder.g, builder.h, builder.i, builder.j);
    }
}
