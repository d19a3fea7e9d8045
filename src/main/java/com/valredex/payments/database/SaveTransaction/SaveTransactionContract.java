/*
 * Holds the SQLite schema for saved transactions: the table and column names that the data source
 * uses in its queries and row mapping, and the create, drop and clear statements built from those
 * names. Every statement is put together from the constants, so renaming a column here changes the
 * schema and every query that uses it at once.
 */
package com.valredex.payments.database.SaveTransaction;

import android.provider.BaseColumns;

public final class SaveTransactionContract
{

    /**
     * Column name constants. Implementing BaseColumns also brings in the _ID and _COUNT names, but
     * this table is keyed on COLUMN_ID instead.
     */
    public static abstract class SaveTransactionEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "save_transaction_table";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_MERCHANT_ID = "merchantId";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_CONTACT_NO = "contactNo";
        public static final String COLUMN_BILL_NO = "billNo";
        public static final String COLUMN_CARTITEMS_JSON = "cartItemsjson";
        public static final String COLUMN_PRODUCTID_JSON = "productIdjson";
        public static final String COLUMN_NET_AMOUNT = "netAmount";
        public static final String COLUMN_DELIVERY_CHARGES = "deliveryCharges";
        public static final String COLUMN_GEN_DIS_TYPE = "generalDiscountType";
        public static final String COLUMN_DIS_VALUE = "generalDiscountValue";
    }

    /**
     * The id is a TEXT primary key, so inserting an existing id with a replace conflict strategy
     * overwrites that row instead of adding a second one. IF NOT EXISTS means running this
     * statement again does nothing.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + SaveTransactionEntry.TABLE_NAME + "(" +
            SaveTransactionEntry.COLUMN_ID + " TEXT PRIMARY KEY, " +
            SaveTransactionEntry.COLUMN_MERCHANT_ID + " INTEGER, " +
            SaveTransactionEntry.COLUMN_USER_ID + " INTEGER, " +
            SaveTransactionEntry.COLUMN_UPDATED_AT + " INTEGER, " +
            SaveTransactionEntry.COLUMN_CREATED_AT + " INTEGER, " +
            SaveTransactionEntry.COLUMN_CONTACT_NO + " TEXT ," +
            SaveTransactionEntry.COLUMN_BILL_NO + " INTEGER ," +
            SaveTransactionEntry.COLUMN_CARTITEMS_JSON + " TEXT ," +
            SaveTransactionEntry.COLUMN_PRODUCTID_JSON + " TEXT ," +
            SaveTransactionEntry.COLUMN_NET_AMOUNT + " REAL ," +
            SaveTransactionEntry.COLUMN_DELIVERY_CHARGES + " REAL ," +
            SaveTransactionEntry.COLUMN_GEN_DIS_TYPE + " TEXT ," +
            SaveTransactionEntry.COLUMN_DIS_VALUE + " REAL )";

    /**
     * DROP removes the table itself, while DELETE keeps the schema and only empties its rows.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + SaveTransactionEntry.TABLE_NAME;
    public static final String DELETE = "DELETE FROM " + SaveTransactionEntry.TABLE_NAME;

}
