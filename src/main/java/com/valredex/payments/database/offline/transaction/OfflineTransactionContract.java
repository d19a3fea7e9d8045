/*
 * Declares the offline transaction table: its name, the column names that
 * OfflineTransactionDataSource reads and writes, and the SQL to create and drop it.
 */
package com.valredex.payments.database.offline.transaction;

import android.provider.BaseColumns;

/**
 * 'Schema' class, containing table and column definitions.
 */


public final class OfflineTransactionContract {
    /**
     * Definition of table and columns.
     * <p>
     * Used by the embedded SQLite to create the schema.
     */
    public abstract static class TransactionEntry implements BaseColumns {
        public static final String TABLE_NAME = "offline_transaction_table";

        /**
         * transaction_id is the TEXT primary key, so each id maps to at most one row and a second
         * save with the same id replaces the first.
         */
        public static final String COLUMN_NAME_T_ID = "transaction_id";
        public static final String COLUMN_NAME_T_LOCATION = "transaction_location";
        public static final String COLUMN_NAME_T_CURRENCY_ID = "transaction_currency_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        /**
         * Amount columns are REAL in the schema and are read back as doubles.
         */
        public static final String COLUMN_NAME_T_TOTAL_AMOUNT = "transaction_amount";
        public static final String COLUMN_NAME_T_TIP_AMOUNT = "transaction_tip_amount";
        /**
         * Stored as INTEGER and read back with getInt.
         */
        public static final String COLUMN_NAME_T_CREATED_AT = "transaction_created_at";
        public static final String COLUMN_NAME_T_SUB_AMOUNT = "transaction_sub_amount";
        public static final String COLUMN_NAME_T_TOTAL_DISCOUNT = "transaction_total_discount";

        /**
         * Custom fields and the order are kept as plain text exactly as the model supplies them.
         */
        public static final String COLUMN_NAME_T_CUSTOM_FIELDS = "transaction_custom_fields";
        public static final String COLUMN_NAME_USER_NAME = "user_name";

        /**
         * Holds the credit payment list as JSON text, which Gson writes on save and parses on
         * read.
         */
        public static final String COLUMN_NAME_T_CREDIT_PAYMENT_IDS = "transaction_credit_payment_ids";
        public static final String COLUMN_NAME_T_ORDER = "transaction_order";
    }

    /**
     * Column order here differs from the constants above, which has no effect because every read
     * looks columns up by name. Although TransactionEntry implements BaseColumns, no _id column is
     * declared, so _ID is not a column of this table.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + TransactionEntry.TABLE_NAME + " ("
            + TransactionEntry.COLUMN_NAME_T_ID + " TEXT PRIMARY KEY, "
            + TransactionEntry.COLUMN_NAME_T_CURRENCY_ID + " INTEGER , "
            + TransactionEntry.COLUMN_NAME_USER_ID + " INTEGER , "
            + TransactionEntry.COLUMN_NAME_T_TOTAL_AMOUNT + " REAL , "
            + TransactionEntry.COLUMN_NAME_T_SUB_AMOUNT + " REAL , "
            + TransactionEntry.COLUMN_NAME_T_TIP_AMOUNT + " REAL , "
            + TransactionEntry.COLUMN_NAME_T_TOTAL_DISCOUNT + " REAL , "
            + TransactionEntry.COLUMN_NAME_T_LOCATION + " TEXT ,"
            + TransactionEntry.COLUMN_NAME_T_CREDIT_PAYMENT_IDS + " TEXT ,"
            + TransactionEntry.COLUMN_NAME_T_CUSTOM_FIELDS + " TEXT ,"
            + TransactionEntry.COLUMN_NAME_USER_NAME + " TEXT ,"
            + TransactionEntry.COLUMN_NAME_T_CREATED_AT + " INTEGER ,"
            + TransactionEntry.COLUMN_NAME_T_ORDER + " TEXT "
            + ");";
    /**
     * Removes the table with all of its rows; running queryTable afterwards recreates it empty.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + TransactionEntry.TABLE_NAME;
}
