// Stand-in for the platform Health Connect service: a Robolectric shadow of HealthConnectManager keeping records in memory.
package shadows;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.health.connect.HealthConnectException;
import android.health.connect.HealthConnectManager;
import android.health.connect.HealthPermissions;
import android.health.connect.InsertRecordsResponse;
import android.health.connect.ReadRecordsRequest;
import android.health.connect.ReadRecordsRequestUsingFilters;
import android.health.connect.ReadRecordsResponse;
import android.health.connect.RecordIdFilter;
import android.health.connect.TimeInstantRangeFilter;
import android.health.connect.aidl.IHealthConnectService;
import android.health.connect.aidl.RecordsParcel;
import android.health.connect.changelog.ChangeLogTokenRequest;
import android.health.connect.changelog.ChangeLogTokenResponse;
import android.health.connect.changelog.ChangeLogsRequest;
import android.health.connect.changelog.ChangeLogsResponse;
import android.health.connect.datatypes.IntervalRecord;
import android.health.connect.datatypes.Record;
import android.health.connect.internal.datatypes.RecordInternal;
import android.health.connect.internal.datatypes.utils.RecordMapper;
import android.health.connect.internal.datatypes.utils.RecordTypePermissionCategoryMapper;
import android.os.OutcomeReceiver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = HealthConnectManager.class, minSdk = 34)
public class ShadowHealthConnectManager {
    private final List<Record> records = new ArrayList<>();
    // Change log entries: {record class, upserted Record or DeletedLog}.
    private final List<Object[]> changes = new ArrayList<>();
    private final List<Set<Class<? extends Record>>> tokenTypes = new ArrayList<>();
    private Context context;

    @Implementation
    protected void __constructor__(Context context, IHealthConnectService service) {
        this.context = context;
    }

    /**
     * This stub checks no write permission on insert or delete, while the platform fails such a
     * call when the app lacks write permission for the record type.
     */
    @Implementation
    protected void insertRecords(List<Record> list, Executor executor,
            OutcomeReceiver<InsertRecordsResponse, HealthConnectException> receiver) {
        for (Record record : list) {
            record.getMetadata().setId(UUID.randomUUID().toString());
            // Stored as the platform stores it: stamped with the writing app's package.
            Record stored = record.toRecordInternal().setPackageName(context.getPackageName()).toExternalRecord();
            records.add(stored);
            changes.add(new Object[] {stored.getClass(), stored});
        }
        executor.execute(() -> receiver.onResult(new InsertRecordsResponse(list)));
    }

    @Implementation
    protected void deleteRecords(List<RecordIdFilter> ids, Executor executor, OutcomeReceiver<Void, HealthConnectException> receiver) {
        for (RecordIdFilter id : ids) {
            records.removeIf(record -> record.getClass() == id.getRecordType() && record.getMetadata().getId().equals(id.getId())
                    && changes.add(new Object[] {record.getClass(), new ChangeLogsResponse.DeletedLog(id.getId(), System.currentTimeMillis())}));
        }
        executor.execute(() -> receiver.onResult(null));
    }

    // Pages are offsets into the sorted matches; the token is offset * 2, plus 1 when descending.
    @Implementation
    protected <T extends Record> void readRecords(ReadRecordsRequest<T> request, Executor executor,
            OutcomeReceiver<ReadRecordsResponse<T>, HealthConnectException> receiver) {
        // Only filter requests with a TimeInstantRangeFilter over interval records are read here,
        // while the platform also reads by record ids, with local time filters and for instant
        // records.
        ReadRecordsRequestUsingFilters<T> filters = (ReadRecordsRequestUsingFilters<T>) request;
        if (denied(List.of(request.getRecordType()), executor, receiver)) {
            return;
        }
        TimeInstantRangeFilter range = (TimeInstantRangeFilter) filters.getTimeRangeFilter();
        long token = filters.getPageToken();
        boolean ascending = token == -1 ? filters.isAscending() : token % 2 == 0;
        List<T> found = new ArrayList<>();
        // This stub does not apply the request's data origins, unlike the platform, which returns
        // only records written by the listed apps.
        for (Record record : records) {
            Instant start = ((IntervalRecord) record).getStartTime();
            if (record.getClass() == request.getRecordType() && !start.isBefore(range.getStartTime()) && start.isBefore(range.getEndTime())) {
                found.add(request.getRecordType().cast(record));
            }
        }
        Comparator<T> order = Comparator.comparing(record -> ((IntervalRecord) record).getStartTime());
        found.sort(ascending ? order : order.reversed());
        int from = token == -1 ? 0 : (int) (token / 2);
        int to = Math.min(from + filters.getPageSize(), found.size());
        ReadRecordsResponse<T> response = new ReadRecordsResponse<>(new ArrayList<>(found.subList(from, to)),
                to < found.size() ? to * 2L + (ascending ? 0 : 1) : -1);
        executor.execute(() -> receiver.onResult(response));
    }

    // A token is "<index of its record types>:<change log position>".
    @Implementation
    protected void getChangeLogToken(ChangeLogTokenRequest request, Executor executor,
            OutcomeReceiver<ChangeLogTokenResponse, HealthConnectException> receiver) {
        if (denied(request.getRecordTypes(), executor, receiver)) {
            return;
        }
        tokenTypes.add(request.getRecordTypes());
        String token = (tokenTypes.size() - 1) + ":" + changes.size();
        executor.execute(() -> receiver.onResult(new ChangeLogTokenResponse(token)));
    }

    @Implementation
    protected void getChangeLogs(ChangeLogsRequest request, Executor executor,
            OutcomeReceiver<ChangeLogsResponse, HealthConnectException> receiver) {
        String[] token = request.getToken().split(":");
        // A token never issued here is answered as the platform answers an invalid or expired one.
        if (!request.getToken().matches("\\d+:\\d+") || Integer.parseInt(token[0]) >= tokenTypes.size()) {
            executor.execute(() -> receiver.onError(new HealthConnectException(HealthConnectException.ERROR_INVALID_ARGUMENT, "Invalid token")));
            return;
        }
        Set<Class<? extends Record>> types = tokenTypes.get(Integer.parseInt(token[0]));
        List<RecordInternal<?>> upserted = new ArrayList<>();
        List<ChangeLogsResponse.DeletedLog> deleted = new ArrayList<>();
        int position = Integer.parseInt(token[1]);
        for (; position < changes.size() && upserted.size() + deleted.size() < request.getPageSize(); position++) {
            Object[] change = changes.get(position);
            if (change[1] instanceof Record record && types.contains(change[0])) {
                upserted.add(record.toRecordInternal());
            } else if (change[1] instanceof ChangeLogsResponse.DeletedLog log && types.contains(change[0])) {
                deleted.add(log);
            }
        }
        boolean more = changes.subList(position, changes.size()).stream().anyMatch(change -> types.contains(change[0]));
        ChangeLogsResponse response = new ChangeLogsResponse(new RecordsParcel(upserted), deleted, token[0] + ":" + position, more);
        executor.execute(() -> receiver.onResult(response));
    }

    // Health Connect read permissions are runtime permissions of the app; a missing one is a security error.
    private boolean denied(Collection<Class<? extends Record>> types, Executor executor, OutcomeReceiver<?, HealthConnectException> receiver) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        List<String> requested = Arrays.asList(info.requestedPermissions);
        for (Class<? extends Record> type : types) {
            String permission = HealthPermissions.getHealthReadPermission(RecordTypePermissionCategoryMapper
                    .getHealthPermissionCategoryForRecordType(RecordMapper.getInstance().getRecordType(type)));
            int index = requested.indexOf(permission);
            if (index < 0 || (info.requestedPermissionsFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) == 0) {
                executor.execute(() -> receiver.onError(new HealthConnectException(HealthConnectException.ERROR_SECURITY,
                        "Caller doesn't have " + permission)));
                return true;
            }
        }
        return false;
    }
}
