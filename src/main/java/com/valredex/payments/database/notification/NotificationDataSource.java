/*
 * Reads and writes notification rows in the table that NotificationsContract defines, converting
 * between NotificationData objects and SQLite rows. Saves and deletes run synchronously on the
 * caller's thread. The paged list read is wrapped in an Observable subscribed on the IO scheduler:
 * its Callable opens the readable database and runs the query, then the shared mapper turns the
 * Cursor into a list and closes it. Each instance keeps the helper and the mapper it builds in its
 * constructor.
 */
package com.valredex.payments.database.notification;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.NotificationData;
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Database interaction.
 */
public final class NotificationDataSource {

    /**
     * Supplies the readable and writable handles for every method here; fetched once per instance
     * in the constructor.
     */
    private DBHelper databaseHelper;
    /**
     * Reassigned by the list query's Callable each time it runs, on whatever thread the Observable
     * is subscribed on, so it holds only the handle from the latest read.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Turns a query Cursor into NotificationData objects, one per row; built once in the
     * constructor and shared by every list Observable this instance returns.
     */
    private Func1<Cursor, List<NotificationData>> mTaskMapperFunction;

    private NotificationDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, List<NotificationData>>() {
            @Override
            public List<NotificationData> call(Cursor cursor) {
                List<NotificationData> notificationData = new ArrayList<NotificationData>();
                // moveToNext starts before the first row, so an empty result skips the loop and
                // yields an empty list rather than null.
                while (cursor.moveToNext()) {

                    NotificationData notification = new NotificationData();
                    // Each field is read by column name, so the order of the projection does not
                    // matter; merchant_id is neither selected nor copied back onto the model.
                    notification.setNotificationId(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_NOTIFICATION_ID));
                    notification.setTitle(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_TITLE));
                    notification.setBody(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_BODY));
                    notification.setType(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_TYPE));
                    notification.setReceivers(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_RECEIVER));
                    notification.setDate(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_DATE));
                    notification.setTime(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_TIME));
                    notification.setIsScheduled(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_ISSCHEDULED));
                    notification.setStatus(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_STATUS));
                    notification.setCreatedUserId(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_CREATEDUSERID));
                    notification.setUpdatedUserId(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_UPDATEDUSERID));
                    notification.setUpdated_at(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_UPDATED_AT));
                    notification.setCreated_at(DatabaseUtility.getString(cursor, NotificationsContract.NotificationEntry.COLUMN_CREATED_AT));

                    notificationData.add(notification);
                }
                //Closing cursor and releasing its resources
                IOUtils.closeQuietly(cursor);
                // The cursor is already closed here, so subscribers receive only the built list.
                return notificationData;
            }

        };
    }

    /**
     * Builds a new data source on every call rather than caching one, so each caller gets its own
     * mapper and database field.
     */
    public static NotificationDataSource getInstance(Context context) {
        return new NotificationDataSource(context);
    }

    /**
     * Saves a notification, replacing an existing row on conflict.
     *
     * @param data notification data
     */
    public void saveNotification(NotificationData data, int merchantId) {
        // Runs on the calling thread; merchantId comes from the argument, not from data.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        ContentValues notificationData = new NotificationData.Builder()
                .id(data.getNotificationId())
                .merchantId(merchantId)
                .id(data.getNotificationId())
                .title(data.getTitle())
                .body(data.getBody())
                .type(data.getType())
                .receiver(data.getReceivers())
                .date(data.getDate())
                .time(data.getTime())
                .isScheduled(data.getIsScheduled())
                .status(data.getStatus())
                .createdUserId(data.getCreatedUserId())
                .updatedUserId(data.getUpdatedUserId())
                .createdAt(data.getCreated_at())
                .updatedAt(data.getUpdated_at())
                .build();
        // notificationId is UNIQUE in the schema, so saving an id that already exists deletes the
        // old row and inserts this one; if the values carry no _id, the new row gets a higher _id
        // and so sorts first in getNotificationList.
        database.insertWithOnConflict(
                NotificationsContract.NotificationEntry.TABLE_NAME, null,
                notificationData, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * whereCondition goes into the SQL text as given and must be a complete SQLite expression;
     * offset counts rows, not pages. Nothing is read until the Observable is subscribed.
     */
    public Observable<List<NotificationData>> getNotificationList(final String whereCondition, final int offset) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String[] projection = {
                        NotificationsContract.NotificationEntry.COLUMN_NOTIFICATION_ID,
                        NotificationsContract.NotificationEntry.COLUMN_TITLE,
                        NotificationsContract.NotificationEntry.COLUMN_BODY,
                        NotificationsContract.NotificationEntry.COLUMN_TYPE,
                        NotificationsContract.NotificationEntry.COLUMN_RECEIVER,
                        NotificationsContract.NotificationEntry.COLUMN_DATE,
                        NotificationsContract.NotificationEntry.COLUMN_TIME,
                        NotificationsContract.NotificationEntry.COLUMN_ISSCHEDULED,
                        NotificationsContract.NotificationEntry.COLUMN_STATUS,
                        NotificationsContract.NotificationEntry.COLUMN_CREATEDUSERID,
                        NotificationsContract.NotificationEntry.COLUMN_UPDATEDUSERID,
                        NotificationsContract.NotificationEntry.COLUMN_UPDATED_AT,
                        NotificationsContract.NotificationEntry.COLUMN_CREATED_AT
                };
                String where = whereCondition;
                // A null or empty condition becomes the always-true expression 1, so every row is
                // eligible.
                if (TextUtils.isEmpty(whereCondition)) {
                    where = "1";
                }
                // Newest rows first by _id, at most 60 per call: offset 0 returns rows 1 to 60,
                // offset 60 returns rows 61 to 120, and an offset past the end gives an empty
                // list.
                String query = "SELECT %s FROM %s WHERE %s ORDER BY _id DESC LIMIT 60 OFFSET " + offset;
                query = String.format(query, TextUtils.join(",",
                        projection),
                        NotificationsContract.NotificationEntry.TABLE_NAME, where);
                // Passes the full SQL text, caller's condition included, to Logger before it runs.
                Logger.w("Query--", "" + query);
                // No bind arguments are needed because every value is already in the query string;
                // the mapper takes the returned Cursor and closes it.
                return sqLiteDatabase.rawQuery(query, null);
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Delete all rows.
     */
    public void deleteAllNotifications() {
        // A null where clause removes every row; the deleted-row count is discarded, and this runs
        // on the calling thread.
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete(NotificationsContract.NotificationEntry.TABLE_NAME, null, null);
    }
}
