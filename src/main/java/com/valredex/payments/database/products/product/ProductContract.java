/*
 * Holds the SQLite schema for products as create, empty and drop statements, built from the column
 * names in ProductEntry. Most product fields, including category, manufacturers, distributors,
 * media, tax and variant, are stored as TEXT columns. Only the merchant id, store id, updated_at
 * and status are INTEGER columns.
 */
package com.valredex.payments.database.products.product;

import android.provider.BaseColumns;

public final class ProductContract {

    /**
     * product_id is TEXT UNIQUE rather than a primary key, so rows keep SQLite's implicit rowid. A
     * REPLACE-conflict insert with an existing product_id deletes the old row before inserting the
     * new one. SQLite lets several rows hold a NULL product_id.
     */
    public final static String queryTable = "CREATE TABLE IF NOT EXISTS " + ProductEntry.TABLE_NAME + " (" +
            ProductEntry.COLUMN_NAME_PRODUCT_ID + " TEXT UNIQUE , " +
            ProductEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER , " +
            ProductEntry.COLUMN_NAME_UPDATED_AT + " INTEGER , " +
            ProductEntry.COLUMN_NAME_STORE_ID + " INTEGER , " +
            ProductEntry.COLUMN_NAME_PRODUCT_NAME + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_DESCRIPTION + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_ATTRIBUTES + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_CATEGORY + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_MANUFACTURES + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_DISTRIBUTORS + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_MEDIA + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_TAX + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_VARIANT + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_UNIT_TYPE + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_UNIT_ABBREVIATION + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_LABEL + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_COLOR + " TEXT , " +
            ProductEntry.COLUMN_NAME_PRODUCT_HSN_CODE + " TEXT , " +
            ProductEntry.COLUMN_NAME_STATUS + " INTEGER " +
            ");";

    /**
     * Without a WHERE, this empties products for every merchant and store at once.
     */
    public final static String DELETE = "DELETE FROM " + ProductEntry.TABLE_NAME;
    public final static String DROP = "DROP TABLE IF EXISTS " + ProductEntry.TABLE_NAME;

    /**
     * The class is final and has only static members, so this constructor is never needed to use
     * the constants.
     */
    public ProductContract(){}

    /**
     * BaseColumns adds the _ID and _COUNT names, but the CREATE statement above defines no _id
     * column. Only the constants listed here name real columns.
     */
    public static abstract class ProductEntry implements BaseColumns {
        public static final String TABLE_NAME = "product_table";
        public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        public static final String COLUMN_NAME_UPDATED_AT = "updated_at";

        /**
         * This table has both merchant_id and product_store_id, each as a separate column.
         */
        public static final String COLUMN_NAME_STORE_ID = "product_store_id";
        public static final String COLUMN_NAME_PRODUCT_NAME = "product_name";
        public static final String COLUMN_NAME_PRODUCT_DESCRIPTION = "product_description";
        public static final String COLUMN_NAME_PRODUCT_ATTRIBUTES = "product_attributes";
        public static final String COLUMN_NAME_PRODUCT_CATEGORY = "product_category";

        public static final String COLUMN_NAME_PRODUCT_MANUFACTURES = "product_manufactures";

        public static final String COLUMN_NAME_PRODUCT_DISTRIBUTORS = "product_distributors";

        public static final String COLUMN_NAME_PRODUCT_MEDIA = "product_media";
        public static final String COLUMN_NAME_PRODUCT_TAX = "product_tax";
        public static final String COLUMN_NAME_PRODUCT_VARIANT = "product_variant";

        public static final String COLUMN_NAME_PRODUCT_UNIT_TYPE = "product_unit_type";
        public static final String COLUMN_NAME_PRODUCT_UNIT_ABBREVIATION = "product_unit_abbreviation";

        public static final String COLUMN_NAME_PRODUCT_LABEL = "product_label";
        public static final String COLUMN_NAME_PRODUCT_COLOR = "product_color";
        public static final String COLUMN_NAME_PRODUCT_HSN_CODE = "product_hsn_code";
        /**
         * This table's status column is named product_status, while the category table's is
         * merchant_status.
         */
        public static final String COLUMN_NAME_STATUS = "product_status";
    }
}
