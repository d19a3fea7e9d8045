/*
 * Holds the SQLite schema for customers: the table and column names used by CustomerDataSource for
 * inserts, queries and row mapping, plus create, drop and clear statements built from them.
 * Because every statement is assembled from these constants, a column renamed here is renamed for
 * the schema and all queries together.
 */
package com.valredex.payments.database.customers;

import android.provider.BaseColumns;

public final class CustomerContract
{

    /**
     * Column name constants. BaseColumns adds _ID and _COUNT, but the table is keyed on
     * COLUMN_CUSTOMER_ID.
     */
    public static abstract class CustomerEntry implements BaseColumns
    {
        public static final String TABLE_NAME = "customer_table";
        public static final String COLUMN_CUSTOMER_ID = "customerId";
        public static final String COLUMN_CUSTOMER_FIRST_NAME = "customerFirstName";
        public static final String COLUMN_CUSTOMER_LAST_NAME = "customerLastName";
        public static final String COLUMN_CUSTOMER_DOB = "customerDOB";
        public static final String COLUMN_CUSTOMER_ANNIVERSARY = "customerAnniversary";
        public static final String COLUMN_CUSTOMER_EMAIL = "customerEmail";
        public static final String COLUMN_CUSTOMER_MOBILE_NUMBER = "customerMobileNumber";
        public static final String COLUMN_CUSTOMER_LOYALTY_POINTS = "customerLoyaltyPoints";
        public static final String COLUMN_CUSTOMER_CREDIT_BALANCE = "customerCreditBalance";
        /**
         * The constant is stored under the column text "customerLimit". Queries must use the
         * constant rather than the constant's own wording.
         */
        public static final String COLUMN_CUSTOMER_CREDIT_LIMIT = "customerLimit";
        public static final String COLUMN_CUSTOMER_ADDRESS_1 = "customerAddress1";
        public static final String COLUMN_CUSTOMER_ADDRESS_2 = "customerAddress2";
        public static final String COLUMN_CUSTOMER_PIC = "customerPic";
        public static final String COLUMN_CUSTOMER_STATE_ID = "customerStateId";
        public static final String COLUMN_CUSTOMER_CITY_ID = "customerCityId";
        public static final String COLUMN_CUSTOMER_PINCODE = "customerPincode";
        /**
         * SQLite has no boolean column type, so the flag is kept as an INTEGER, which the mapper
         * reads back through DatabaseUtility.getBoolean.
         */
        public static final String COLUMN_CUSTOMER_CREDIT_ENABLED = "customerCreditEnabled";
        public static final String COLUMN_MERCHANT_ID = "merchantId";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_AREA_ID = "customerAreaId";
    }

    /**
     * customerId is a TEXT primary key, so a replace insert with an existing id overwrites that
     * customer. SQLite gives the DOUBLE columns REAL affinity, so balances and limits are stored
     * as floating point. IF NOT EXISTS lets the statement run again without error.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + CustomerEntry.TABLE_NAME + "(" +
            CustomerEntry.COLUMN_CUSTOMER_ID + " TEXT PRIMARY KEY, " +
            CustomerEntry.COLUMN_CUSTOMER_FIRST_NAME + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_LAST_NAME + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_DOB + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_ANNIVERSARY + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_EMAIL + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_MOBILE_NUMBER + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_LOYALTY_POINTS + " INTEGER, " +
            CustomerEntry.COLUMN_CUSTOMER_CREDIT_BALANCE + " DOUBLE, " +
            CustomerEntry.COLUMN_CUSTOMER_CREDIT_LIMIT + " DOUBLE, " +
            CustomerEntry.COLUMN_CUSTOMER_ADDRESS_1 + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_ADDRESS_2 + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_PIC + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_STATE_ID + " INTEGER, " +
            CustomerEntry.COLUMN_CUSTOMER_CITY_ID + " INTEGER, " +
            CustomerEntry.COLUMN_CUSTOMER_PINCODE + " TEXT, " +
            CustomerEntry.COLUMN_CUSTOMER_CREDIT_ENABLED + " INTEGER, " +
            CustomerEntry.COLUMN_MERCHANT_ID + " INTEGER, " +
            CustomerEntry.COLUMN_NAME_STATUS + " INTEGER, " +
            CustomerEntry.COLUMN_NAME_AREA_ID + " INTEGER )";

    /**
     * DROP removes the customer table entirely, while DELETE empties it and keeps the schema.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + CustomerEntry.TABLE_NAME;
    public static final String DELETE = "DELETE FROM " + CustomerEntry.TABLE_NAME;

}
