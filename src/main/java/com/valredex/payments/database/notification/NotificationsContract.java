/*
 * Holds the notification table's name and column names, plus the SQL statements that create, drop
 * and empty it; NotificationDataSource builds its queries and row mapping from these same
 * constants.
 */
package com.valredex.payments.database.notification;

import android.provider.BaseColumns;

/**
 * 'Schema' class, containing table and column definitions.
 */
public final class NotificationsContract {

    /**
     * Definition of table and columns.
     * <p>
     * Used by the embedded SQLite to create the schema.
     */
    public abstract static class NotificationEntry implements BaseColumns {

        /**
         * These strings must match the CREATE statement below; because queryTable uses IF NOT
         * EXISTS, a table already on the device keeps its old columns if a name here changes.
         */
        public static final String TABLE_NAME = "notification_table";
        public static final String COLUMN_NOTIFICATION_ID = "notificationId";
        public static final String COLUMN_TITLE = "title";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        public static final String COLUMN_BODY = "body";
        public static final String COLUMN_TYPE = "type";
        public static final String COLUMN_RECEIVER = "receiver";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_TIME = "time";
        /**
         * The scheduled flag is a TEXT column, so it is stored and read back as a string.
         */
        public static final String COLUMN_ISSCHEDULED = "isscheduled";
        public static final String COLUMN_STATUS = "status";
        public static final String COLUMN_CREATEDUSERID = "createduserid";
        public static final String COLUMN_UPDATEDUSERID = "updateduserid";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        /**
         * The stored name is createdat, with no underscore, unlike updated_at; queries should
         * always use the constant rather than a typed name.
         */
        public static final String COLUMN_CREATED_AT = "createdat";
    }

    /**
     * _ID comes from BaseColumns as _id and autoincrements, which gives the insertion order that
     * getNotificationList sorts on; the UNIQUE notificationId is what lets a replace-on-conflict
     * insert overwrite a notification. Running this again when the table exists does nothing.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + NotificationEntry.TABLE_NAME +
            "(" +
            NotificationEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
            NotificationEntry.COLUMN_NOTIFICATION_ID + " TEXT  UNIQUE , " +
            NotificationEntry.COLUMN_TITLE + " TEXT, " +
            NotificationEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER , " +
            NotificationEntry.COLUMN_BODY + " TEXT, " +
            NotificationEntry.COLUMN_TYPE + " TEXT, " +
            NotificationEntry.COLUMN_RECEIVER + " TEXT, " +
            NotificationEntry.COLUMN_DATE + " TEXT, " +
            NotificationEntry.COLUMN_TIME + " TEXT ," +
            NotificationEntry.COLUMN_ISSCHEDULED + " TEXT ," +
            NotificationEntry.COLUMN_STATUS + " TEXT ," +
            NotificationEntry.COLUMN_CREATEDUSERID + " TEXT ," +
            NotificationEntry.COLUMN_UPDATEDUSERID + " TEXT ," +
            NotificationEntry.COLUMN_UPDATED_AT + " TEXT ," +
            NotificationEntry.COLUMN_CREATED_AT + " TEXT " +
            ")";
    /**
     * DROP removes the table and its schema, while DELETE keeps the table and removes every row.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + NotificationEntry.TABLE_NAME;
    public static final String DELETE = "DELETE FROM " + NotificationEntry.TABLE_NAME;
}
