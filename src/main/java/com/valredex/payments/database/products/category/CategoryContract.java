/*
 * Holds the SQLite schema for product categories as SQL strings: one to create the table, one to
 * empty it and one to drop it. All three are built from the column and table names in the nested
 * CategoryEntry. CategoryDataSource uses the same names to build its queries and to read cursor
 * columns.
 */
package com.valredex.payments.database.products.category;

import android.provider.BaseColumns;

public final class CategoryContract {

    /**
     * Because product_category_id is an INTEGER PRIMARY KEY, it aliases the SQLite rowid. A
     * CONFLICT_REPLACE insert in saveCategory with an existing id therefore overwrites that whole
     * row.
     */
    public final static String queryTable = "CREATE TABLE IF NOT EXISTS " + CategoryEntry.TABLE_NAME + " (" +
            CategoryEntry.COLUMN_NAME_CATEGORY_ID + " INTEGER PRIMARY KEY, " +
            CategoryEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER , " +
            CategoryEntry.COLUMN_NAME_UPDATED_AT + " INTEGER , " +
            CategoryEntry.COLUMN_NAME_PARENT_ID + " INTEGER , " +
            CategoryEntry.COLUMN_NAME_CATEGORY_NAME + " TEXT , " +
            CategoryEntry.COLUMN_NAME_CATEGORY_COLOR + " TEXT , " +
            CategoryEntry.COLUMN_NAME_STATUS + " INTEGER " +
            ");";

    /**
     * DELETE has no WHERE, so it removes the rows of every merchant but keeps the table. DROP
     * removes the table itself.
     */
    public final static String DELETE = "DELETE FROM " + CategoryEntry.TABLE_NAME;
    public final static String DROP = "DROP TABLE IF EXISTS " + CategoryEntry.TABLE_NAME;

    public CategoryContract(){}

    public static abstract class CategoryEntry implements BaseColumns {
        public static final String TABLE_NAME = "product_category_table";
        public static final String COLUMN_NAME_CATEGORY_ID = "product_category_id";
        /**
         * The merchant id is stored under the column name store_id; getUpdatedAt filters on this
         * column.
         */
        public static final String COLUMN_NAME_MERCHANT_ID = "store_id";
        public static final String COLUMN_NAME_UPDATED_AT = "updated_at";
        public static final String COLUMN_NAME_PARENT_ID = "parent_category_at";
        public static final String COLUMN_NAME_CATEGORY_NAME = "product_category_name";
        public static final String COLUMN_NAME_CATEGORY_COLOR = "product_category_color";
        /**
         * Holds the inserted argument passed to saveCategory.
         */
        public static final String COLUMN_NAME_STATUS = "merchant_status";
    }
}
