/*
 * Holds the SQL and the names for the local product tax table, which TaxDataSource uses for all
 * its queries and writes. The create statement gives each row an autoincrement _ID and makes
 * product_tax_id unique, so a second row with the same tax id clashes with the first. DROP removes
 * the table and DELETE removes only its rows.
 */
package com.valredex.payments.database.products.tax;

import android.provider.BaseColumns;

public final class TaxContract {

    /**
     * product_tax_id is UNIQUE but is not the primary key, so a conflict-replace insert with a
     * repeated tax id deletes the old row and adds a new one with a new _ID.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + TaxEntry.TABLE_NAME + " (" + TaxEntry._ID + " " +
            "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + " , " + TaxEntry.COLUMN_NAME_TAX_ID + " INTEGER  UNIQUE" + " , " +
            TaxEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER" + " , " + TaxEntry.COLUMN_NAME_UPDATED_AT + " INTEGER" + " , " +
            TaxEntry.COLUMN_NAME_TAX_INCLUDED_SERVICE + " INTEGER" + " , " + TaxEntry.COLUMN_NAME_TAX_NAME + " TEXT" + " , " +
            TaxEntry.COLUMN_NAME_TAX_MODE + " TEXT" + " , " + TaxEntry.COLUMN_NAME_TAX_TYPE + " TEXT" + " , " +
            TaxEntry.COLUMN_NAME_TAX_SCOPE + " TEXT" + " , " + TaxEntry.COLUMN_NAME_TAX_APPLICABLE + " TEXT" + " , " +
            TaxEntry.COLUMN_NAME_TAX_VALUE + " REAL" + " , " + TaxEntry.COLUMN_NAME_STATUS + " INTEGER" + " );";

    public static final String DROP = "DROP TABLE IF EXISTS " + TaxEntry.TABLE_NAME;

    public static final String DELETE = "DELETE FROM " + TaxEntry.TABLE_NAME;

    /**
     * Extends BaseColumns so that _ID is available for the primary key column of the create
     * statement.
     */
    public static abstract class TaxEntry implements BaseColumns {

        public static final String TABLE_NAME = "product_tax_table";
        public static final String COLUMN_NAME_TAX_ID = "product_tax_id";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        public static final String COLUMN_NAME_UPDATED_AT = "updated_at";
        public static final String COLUMN_NAME_TAX_NAME = "product_tax_name";
        public static final String COLUMN_NAME_TAX_VALUE = "product_tax_value";
        public static final String COLUMN_NAME_TAX_MODE = "product_tax_mode";
        public static final String COLUMN_NAME_TAX_TYPE = "product_tax_type";
        public static final String COLUMN_NAME_TAX_INCLUDED_SERVICE = "tax_included_service";
        public static final String COLUMN_NAME_TAX_SCOPE = "tax_scope";
        public static final String COLUMN_NAME_TAX_APPLICABLE = "tax_applicable_for";
        public static final String COLUMN_NAME_STATUS = "tax_status";
    }
}
