/*
 * Reads and writes card groups in the SQLite table cardgroup obtained through DbManager, with each
 * row located by its create_time value. saveCardGroups bulk-inserts groups on an io thread already
 * marked synced (service_status 1), while insertCardGroup adds a local group with service_status 0
 * and group_status 1. updateGroupStatus moves groups to status 2, updatePlanId records a plan id
 * and marks rows synced, and queryPendingCardGroups returns unsynced rows. queryCardGroups lists
 * only status-1 groups, reading rows with data_version 2 or lower from their older column layout.
 */
package com.pelrodex.lscs.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelrodex.common.db.DbManager;
import com.pelrodex.lscs.entity.CardGroupBean;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CardGroupDao {

    /**
     * Inserts each non-null bean on an RxJava io thread and returns before the inserts finish; the
     * emitted result and any error both reach empty handlers, so the caller gets no outcome. A
     * null or empty list does nothing.
     */
    public static void saveCardGroups(final Context context, final List<CardGroupBean> list) {

        if (list == null || list.size() == 0)
            return;

        // Both clocks are read once before the loop so that adding the index i gives each row a
        // distinct value: with millis 5000 and second 5, rows 0 and 1 get group_name 5000 and 5001
        // and edit_time 5 and 6.
        final long millis = System.currentTimeMillis();
        final long second = millis / 1000;

        CompositeDisposable disposable = new CompositeDisposable();
        disposable.add(Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> emitter) throws Exception {
                for (int i = 0; i < list.size(); i++) {
                    CardGroupBean bean = list.get(i);
                    if (bean == null)
                        continue;
                    ContentValues values = new ContentValues();

                    values.put("occupation_id", bean.getOccupationId());
                    // group_name holds a generated number while the display name goes to new_name,
                    // the column the readers use when data_version is above 2.
                    values.put("group_name", millis + i);
                    values.put("new_name", bean.getGroupName());
                    values.put("model_type", bean.getModelType());
                    values.put("group_info", bean.getGroupInfo());
                    // data_version 5 sends these rows down the new_name path when read, and
                    // service_status 1 keeps them out of queryPendingCardGroups.
                    values.put("data_version", 5);
                    values.put("group_status", bean.getGroup_status());
                    values.put("service_status", 1);
                    values.put("create_time", bean.getCreate_time());
                    values.put("edit_time", second + i);
                    values.put("plan_id", bean.getPlanId());
                    DbManager.getInstance(context).getDatabase().insert("cardgroup", "group_info", values);
                }
                emitter.onNext(true);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean aBoolean) throws Exception {

                       }
                   },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }));
    }

    /**
     * Removes every row of cardgroup, since there is no where clause; clearCardGroups below runs
     * the same delete as an instance method.
     */
    public static long deleteAllCardGroups(Context context) {
        return DbManager.getInstance(context).getDatabase().delete("cardgroup", null, null);
    }

    public int clearCardGroups(Context context) {
        return DbManager.getInstance(context).getDatabase().delete("cardgroup", null, null);
    }

    /**
     * Rewrites group_info and stamps edit_time in seconds on every row whose create_time equals
     * the given value, returning the number of rows updated.
     */
    public long updateGroupInfo(Context context, String updateStr, long createTime) {
        ContentValues values = new ContentValues();
        values.put("group_info", updateStr);
        values.put("edit_time", System.currentTimeMillis() / 1000);
        return DbManager.getInstance(context).getDatabase().update("cardgroup", values, "create_time=?", new String[]{String.valueOf(createTime)});
    }

    /**
     * Adds a locally created group: group_status 1 makes it visible to queryCardGroups and
     * service_status 0 makes it appear in queryPendingCardGroups. edit_time starts equal to
     * create_time and group_name gets the current time in milliseconds. Returns the new row id, or
     * -1 if the insert fails.
     */
    public long insertCardGroup(Context context, String occupationId, String occupationName, String modelType, String name, String groupInfo, long  create_time) {
        ContentValues values = new ContentValues();
        values.put("occupation_id", occupationId);
        values.put("occupation_name", occupationName);
        values.put("group_name", System.currentTimeMillis());
        values.put("new_name", name);
        values.put("model_type", modelType);
        values.put("group_info", groupInfo);
        values.put("data_version", 5);
        values.put("group_status", 1);
        values.put("service_status", 0);
        values.put("create_time", create_time);
        values.put("edit_time", create_time);


        return DbManager.getInstance(context).getDatabase().insert("cardgroup", "group_info", values);
    }

    /**
     * Marks the given groups as status 2, which drops them from queryCardGroups, and sets
     * service_status from apiSuccess so a failed call leaves them pending. Returns 0 for a null or
     * empty list or a single null bean.
     */
    public long updateGroupStatus(Context context, List<CardGroupBean> groups, boolean apiSuccess){
        if (groups == null || groups.size() <= 0) return 0;
        int size = groups.size();
        // A single group is updated directly, without a transaction, and the raw row count from
        // update is returned.
        if (size == 1) {
            CardGroupBean bean = groups.get(0);
            if (bean == null) return 0;
            long create_time = bean.getCreate_time();
            ContentValues values = new ContentValues();
            values.put("group_status", 2);
            values.put("service_status", apiSuccess ? 1 : 0);
            values.put("edit_time", System.currentTimeMillis() / 1000);
            return DbManager.getInstance(context).getDatabase().update("cardgroup", values, "create_time=?", new String[]{String.valueOf(create_time)});
        } else {
            // One timestamp plus the loop index keeps edit_time distinct and in list order, e.g.
            // second 100 gives 100, 101 and 102 for three groups.
            long second = System.currentTimeMillis()/1000;

            int row = 0;
            // All updates run in one transaction; if any throws, setTransactionSuccessful is
            // skipped and endTransaction rolls back every update in the batch.
            try {
                DbManager.getInstance(context).getDatabase().beginTransaction();
                for (int i = 0; i < size; i++) {
                    CardGroupBean bean = groups.get(i);
                    if (bean == null) continue;


                    long create_time = bean.getCreate_time();
                    ContentValues values = new ContentValues();
                    values.put("group_status", 2);
                    values.put("service_status", apiSuccess ? 1 : 0);
                    values.put("edit_time", second +i);
                    // CONFLICT_IGNORE makes a constraint conflict skip this row instead of
                    // aborting; row counts beans whose update touched at least one row, not the
                    // total rows changed.
                    int updated = DbManager.getInstance(context).getDatabase().updateWithOnConflict("cardgroup", values, "create_time=?", new String[]{String.valueOf(create_time)}, SQLiteDatabase.CONFLICT_IGNORE);
                    if (updated > 0){
                        row++;
                    }
                }
                DbManager.getInstance(context).getDatabase().setTransactionSuccessful();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                DbManager.getInstance(context).getDatabase().endTransaction();
            }

            return row;
        }
    }

    /**
     * Returns groups with group_status 1, newest create_time first; a null, empty or "-1"
     * occupationId means no occupation filter. The list is empty rather than null when nothing
     * matches.
     */
    public List<CardGroupBean> queryCardGroups(Context context, String occupationId) {
        Cursor cursor;
        if (TextUtils.isEmpty(occupationId) || "-1".equals(occupationId)) {
            cursor = DbManager.getInstance(context).getDatabase().query(
                    "cardgroup",
                    new String[]{"new_name",
                            "occupation_id",
                            "group_name",
                            "data_version",
                            "model_type",
                            "create_time",
                            "plan_id",
                            "group_info",
                            "group_status"}
                    ,
                    "group_status=?",
                    new String[]{1+""},
                    null,
                    null,
                    "create_time DESC");
        } else {
            cursor = DbManager.getInstance(context).getDatabase().query(
                    "cardgroup",
                    new String[]{"new_name",
                            "occupation_id",
                            "group_name",
                            "data_version",
                            "model_type",
                            "create_time",
                            "plan_id",
                            "group_info",
                            "group_status"
                    },
                    "group_status=? AND occupation_id=?",
                    new String[]{1 + "", occupationId},
                    null,
                    null,
                    "create_time DESC");
        }

        List<CardGroupBean> list = new ArrayList<>();
        while (cursor.moveToNext()){

            CardGroupBean bean = new CardGroupBean();

            // rows with data_version <= 2 keep the name in group_name and a text model type
            if (cursor.getInt(cursor.getColumnIndex("data_version")) <= 2) {
                bean.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
                // For these older rows "normal" becomes model type "2" and any other value, null
                // included, becomes "1".
                if (!"normal".equals(cursor.getString(cursor.getColumnIndex("model_type"))))
                    bean.setModelType("1");
                else
                    bean.setModelType("2");
            } else {
                bean.setGroupName(cursor.getString(cursor.getColumnIndex("new_name")));
                bean.setModelType(cursor.getString(cursor.getColumnIndex("model_type")));
            }
            bean.setGroup_status(cursor.getInt(cursor.getColumnIndex("group_status")));
            bean.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
            bean.setPlanId(cursor.getString(cursor.getColumnIndex("plan_id")));
            bean.setOccupationId(cursor.getString(cursor.getColumnIndex("occupation_id")));
            bean.setData_version(cursor.getInt(cursor.getColumnIndex("data_version")));
            bean.setGroupInfo(cursor.getString(cursor.getColumnIndex("group_info")));
            list.add(bean);
        }
        cursor.close();
        return list;
    }

    /**
     * Stores the plan id on every row with this create_time and sets service_status to 1, which
     * removes those rows from queryPendingCardGroups; edit_time is left unchanged.
     */
    public long updatePlanId(Context context, String planId, long create_time) {
        ContentValues values = new ContentValues();
        values.put("plan_id", planId);
        values.put("service_status", 1);
        return DbManager.getInstance(context).getDatabase().update("cardgroup", values, "create_time=?", new String[]{String.valueOf(create_time)});
    }

    /**
     * Reads every row with no where clause or ordering and filters in Java, returning groups whose
     * sync is still pending.
     */
    public List<CardGroupBean> queryPendingCardGroups(Context context) {
        Cursor cursor = DbManager.getInstance(context).getDatabase().query(
                "cardgroup",
                new String[]{"new_name",
                        "occupation_id",
                        "group_name",
                        "data_version",
                        "model_type",
                        "create_time",
                        "plan_id",
                        "group_info",
                        "group_status",
                        "service_status"
                },
                null,
                null,
                null,                null,                null);
        List<CardGroupBean> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            CardGroupBean bean = new CardGroupBean();
            // Any positive service_status means the row is already synced, so it is skipped.
            int i = cursor.getInt(cursor.getColumnIndex("service_status"));
            if (i > 0)
                continue;
            int int1 = cursor.getInt(cursor.getColumnIndex("group_status"));
            String  planId = cursor.getString(cursor.getColumnIndex("plan_id"));
            // A status-2 group without a plan id is skipped; a status-2 group that has one, or a
            // status-1 group, is returned.
            if (int1 == 2 && TextUtils.isEmpty(planId))
                continue;

            // rows with data_version <= 2 keep the name in group_name and create_time in milliseconds
            if (cursor.getInt(cursor.getColumnIndex("data_version")) <= 2) {
                bean.setGroupName(cursor.getString(cursor.getColumnIndex("group_name")));
                // Older create_time values are turned into seconds by integer division, e.g. 5999
                // becomes 5.
                bean.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time"))/1000);
                if (!"normal".equals(cursor.getString(cursor.getColumnIndex("model_type"))))
                    bean.setModelType("1");
                else
                    bean.setModelType("2");
            } else {
                bean.setGroupName(cursor.getString(cursor.getColumnIndex("new_name")));
                bean.setCreate_time(cursor.getLong(cursor.getColumnIndex("create_time")));
                bean.setModelType(cursor.getString(cursor.getColumnIndex("model_type")));
            }
            bean.setPlanId(planId);
            bean.setOccupationId(cursor.getString(cursor.getColumnIndex("occupation_id")));
            bean.setData_version(cursor.getInt(cursor.getColumnIndex("data_version")));
            bean.setGroupInfo(cursor.getString(cursor.getColumnIndex("group_info")));

            bean.setGroup_status(int1);
            list.add(bean);
        }
        cursor.close();
        return list;
    }
}
