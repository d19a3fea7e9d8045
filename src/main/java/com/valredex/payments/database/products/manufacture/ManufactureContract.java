/*
 * Holds the SQLite schema for manufacturers: the create, empty and drop statements built from the
 * names in ManufactureEntry. ManufactureSource uses those names in its queries and cursor reads.
 */
package com.valredex.payments.database.products.manufacture;

import android.provider.BaseColumns;

public final class ManufactureContract {

    /**
     * manufacture_id is an INTEGER PRIMARY KEY, so the CONFLICT_REPLACE insert in saveManufacture
     * overwrites any existing row with the same id.
     */
    public final static String queryTable = "CREATE TABLE IF NOT EXISTS " + ManufactureEntry.TABLE_NAME + " (" +
            ManufactureEntry.COLUMN_NAME_MANUFACTURE_ID + " INTEGER PRIMARY KEY, " +
            ManufactureEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER , " +
            ManufactureEntry.COLUMN_NAME_MANUFACTURE_NAME + " TEXT " +
            ");";

    public final static String DELETE = "DELETE FROM " + ManufactureEntry.TABLE_NAME;
    public final static String DROP = "DROP TABLE IF EXISTS " + ManufactureEntry.TABLE_NAME;

    public ManufactureContract(){}

    public static abstract class ManufactureEntry implements BaseColumns {
        public static final String TABLE_NAME = "manufacture_table";
        public static final String COLUMN_NAME_MANUFACTURE_ID = "manufacture_id";
        public static final String COLUMN_NAME_MANUFACTURE_NAME = "manufacture_name";
        /**
         * This table names its merchant column merchant_id, while the category table uses
         * store_id.
         */
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
    }
}
