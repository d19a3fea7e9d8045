/*
 * Holds the SQL text and the column names for the local payment history table. PaymentsDataSource
 * uses these names to build its queries and to read cursor columns. paymentId is the INTEGER
 * PRIMARY KEY, so an insert with CONFLICT_REPLACE and an id that is already stored overwrites that
 * row instead of adding a second one.
 */
package com.valredex.payments.database.history.payments;

import android.provider.BaseColumns;

public final class PaymentsContract {

    /**
     * IF EXISTS makes this a no-op when the table is already gone, so it can run before queryTable
     * re-creates the schema.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + PaymentEntry.TABLE_NAME;
    /**
     * Removes every row but keeps the table and its columns, unlike DROP.
     */
    public static final String DELETE = "DELETE FROM " + PaymentEntry.TABLE_NAME;

    /**
     * updated_at and created_at are INTEGER because getPaymentsList compares created_at with
     * BETWEEN and getUpdatedAt takes max(updated_at). The detail columns are TEXT, and the reader
     * parses them back into objects with Gson.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + PaymentEntry.TABLE_NAME +
            "(" + PaymentEntry.COLUMN_PAYMENT_ID + " INTEGER PRIMARY KEY, " + PaymentEntry.COLUMN_MERCHANT_ID + " INTEGER, " +
            PaymentEntry.COLUMN_USER_ID + " INTEGER, " + PaymentEntry.COLUMN_PAYMENT_STATUS_ID + " INTEGER, " + PaymentEntry.COLUMN_UPDATED_AT + " INTEGER, " +
            PaymentEntry.COLUMN_CREATED_AT + " INTEGER" + ", " + PaymentEntry.COLUMN_NAME_STATUS + " INTEGER, " + PaymentEntry.COLUMN_PAYMENT_AMOUNT + " DOUBLE" + " ," +
            PaymentEntry.COLUMN_NAME_LOYALTY_DISCOUNT + " DOUBLE" + " ," + PaymentEntry.COLUMN_PAYMENT_DATE + " TEXT" + " ," + PaymentEntry.COLUMN_TRANSACTION_DETAILS + " TEXT" + " ," +
             PaymentEntry.COLUMN_CUSTOM_FIELDS_DETAILS + " TEXT" + " ," +  PaymentEntry.COLUMN_INVOICE_NUMBER + " TEXT" + " ," + PaymentEntry.COLUMN_ORDER_DETAILS + " TEXT" + " )";

    /**
     * Extending BaseColumns adds the _ID and _COUNT names, but the key this table actually uses is
     * paymentId.
     */
    public static abstract class PaymentEntry implements BaseColumns {
        public static final String TABLE_NAME = "history_table";

        public static final String COLUMN_PAYMENT_ID = "paymentId";
        public static final String COLUMN_MERCHANT_ID = "merchantId";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_PAYMENT_STATUS_ID = "paymentStatusId";
        public static final String COLUMN_UPDATED_AT = "updated_at";
        public static final String COLUMN_CREATED_AT = "created_at";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_PAYMENT_AMOUNT = "paymentAmount";
        public static final String COLUMN_NAME_LOYALTY_DISCOUNT = "loyaltyDiscount";
        public static final String COLUMN_PAYMENT_DATE = "paymentDate";
        public static final String COLUMN_TRANSACTION_DETAILS = "transactionDetails";
        public static final String COLUMN_CUSTOM_FIELDS_DETAILS = "customFieldsDetails";
        public static final String COLUMN_INVOICE_NUMBER = "invoiceNumber";
        public static final String COLUMN_ORDER_DETAILS = "orderDetails";
        public static final String COLUMN_ORDER_ID = "orderId";
    }
}
