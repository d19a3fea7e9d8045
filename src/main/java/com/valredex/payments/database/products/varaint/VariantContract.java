/*
 * Defines the SQLite schema for product variants: the table and column names that
 * VariantDataSource uses in every query, insert and update, plus the CREATE, DELETE and DROP
 * statements built from them. Every statement is assembled by concatenating these constants, so
 * renaming a constant changes the column name everywhere at once. A table that already exists
 * keeps its old column names, because the CREATE statement runs only IF NOT EXISTS.
 */
package com.valredex.payments.database.products.varaint;

import android.provider.BaseColumns;

/**
 * Holds only static constants and has no instance state.
 */
public final class VariantContract {

    /**
     * Column name constants; implementing BaseColumns also brings in the inherited _ID and _COUNT
     * names, which the CREATE statement does not turn into columns.
     */
    public static abstract class VariantEntry implements BaseColumns {
        public static final String TABLE_NAME = "product_variant_table";
        public static final String COLUMN_NAME_VARIANT_ID = "variant_id";
        public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        /**
         * Threshold and inventory are stored as REAL, so quantities can be fractional, for example
         * 2.5.
         */
        public static final String COLUMN_NAME_THRESHOLD = "product_threshold";
        public static final String COLUMN_NAME_INVENTORY = "product_inventory";
        /**
         * All price and discount amounts are REAL columns and are read back as doubles.
         */
        public static final String COLUMN_NAME_BUYING_PRICE = "product_buying_price";
        public static final String COLUMN_NAME_MRP = "product_mrp";
        public static final String COLUMN_NAME_SELLING_PRICE = "product_selling_price";
        public static final String COLUMN_NAME_DISCOUNT = "product_discount";
        /**
         * The discount type is kept as TEXT, separate from the numeric discount amount.
         */
        public static final String COLUMN_NAME_DISCOUNT_TYPE = "product_discount_type";

        /**
         * Twenty-one generic text slots; VariantDataSource copies each to and from the matching
         * attributeN property of Variant, so slot N in the table always corresponds to attribute
         * N.
         */
        public static final String COLUMN_NAME_ATTRIBUTE_1="attribute_1";
        public static final String COLUMN_NAME_ATTRIBUTE_2="attribute_2";
        public static final String COLUMN_NAME_ATTRIBUTE_3="attribute_3";
        public static final String COLUMN_NAME_ATTRIBUTE_4="attribute_4";
        public static final String COLUMN_NAME_ATTRIBUTE_5="attribute_5";
        public static final String COLUMN_NAME_ATTRIBUTE_6="attribute_6";
        public static final String COLUMN_NAME_ATTRIBUTE_7="attribute_7";
        public static final String COLUMN_NAME_ATTRIBUTE_8="attribute_8";
        public static final String COLUMN_NAME_ATTRIBUTE_9="attribute_9";
        public static final String COLUMN_NAME_ATTRIBUTE_10="attribute_10";
        public static final String COLUMN_NAME_ATTRIBUTE_11="attribute_11";
        public static final String COLUMN_NAME_ATTRIBUTE_12="attribute_12";
        public static final String COLUMN_NAME_ATTRIBUTE_13="attribute_13";
        public static final String COLUMN_NAME_ATTRIBUTE_14="attribute_14";
        public static final String COLUMN_NAME_ATTRIBUTE_15="attribute_15";
        public static final String COLUMN_NAME_ATTRIBUTE_16="attribute_16";
        public static final String COLUMN_NAME_ATTRIBUTE_17="attribute_17";
        public static final String COLUMN_NAME_ATTRIBUTE_18="attribute_18";
        public static final String COLUMN_NAME_ATTRIBUTE_19="attribute_19";
        public static final String COLUMN_NAME_ATTRIBUTE_20="attribute_20";
        public static final String COLUMN_NAME_ATTRIBUTE_21="attribute_21";


        public static final String COLUMN_NAME_SKU = "product_sku";
        public static final String COLUMN_NAME_VARIANT_NAME = "variant_name";
        public static final String COLUMN_NAME_VARIANT_HSN_CODE = "variant_hsn_code";
        public static final String COLUMN_NAME_VARIANT_UPC = "variant_upc";
        public static final String COLUMN_NAME_STATUS = "status";
        public static final String COLUMN_NAME_UPDATED_AT = "updated_at";
    }


    /**
     * Column order here does not matter to the readers, which look columns up by name. product_id
     * is a foreign key into product_table: deleting or re-keying a product deletes or re-keys its
     * variants, but SQLite applies these cascades only when foreign key enforcement is on for the
     * connection. INT and INTEGER both get integer affinity in SQLite, so merchant_id, updated_at
     * and status behave alike.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + VariantEntry.TABLE_NAME + " ("
            + VariantEntry.COLUMN_NAME_VARIANT_ID + " TEXT PRIMARY KEY, "
            + VariantEntry.COLUMN_NAME_PRODUCT_ID + " TEXT  REFERENCES " + "product_table" + " ( " + "product_id" + " )   ON UPDATE CASCADE ON DELETE CASCADE , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_1 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_2 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_3 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_4 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_5 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_6 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_7 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_8 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_9 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_10 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_11 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_12 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_13 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_14 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_15 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_16 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_17 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_18 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_19 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_20 + " TEXT , "
            + VariantEntry.COLUMN_NAME_ATTRIBUTE_21 + " TEXT , "
            + VariantEntry.COLUMN_NAME_VARIANT_NAME + " TEXT , "
            + VariantEntry.COLUMN_NAME_SKU + " TEXT , "
            + VariantEntry.COLUMN_NAME_VARIANT_UPC + " TEXT , "
            + VariantEntry.COLUMN_NAME_VARIANT_HSN_CODE + " TEXT , "
            + VariantEntry.COLUMN_NAME_DISCOUNT_TYPE + " TEXT , "
            + VariantEntry.COLUMN_NAME_THRESHOLD + " REAL , "
            + VariantEntry.COLUMN_NAME_INVENTORY + " REAL , "
            + VariantEntry.COLUMN_NAME_SELLING_PRICE + " REAL , "
            + VariantEntry.COLUMN_NAME_BUYING_PRICE + " REAL , "
            + VariantEntry.COLUMN_NAME_MRP + " REAL , "
            + VariantEntry.COLUMN_NAME_DISCOUNT + " REAL , "
            + VariantEntry.COLUMN_NAME_MERCHANT_ID + " INT , "
            + VariantEntry.COLUMN_NAME_UPDATED_AT + " INTEGER , "
            + VariantEntry.COLUMN_NAME_STATUS + " INTEGER "

            + ");";

    /**
     * Has no WHERE clause, so it removes every variant of every product but keeps the table and
     * its schema.
     */
    public static final String DELETE = "DELETE FROM " + VariantEntry.TABLE_NAME;

    /**
     * Removes the table and its data; queryTable must run again before any other statement here
     * can succeed.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + VariantEntry.TABLE_NAME ;

}
