/*
 * Defines the table that links tax ids to product ids, which TaxDataSource joins against and
 * clears along with the tax table.
 */
package com.valredex.payments.database.products.tax;

import android.provider.BaseColumns;

public final class TaxRelationContract {

    /**
     * The composite primary key allows each product and tax pair only once. When SQLite foreign
     * key support is on, ON UPDATE CASCADE carries a changed tax id or product id from the parent
     * tables into this table.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + TaxRelationEntry.TABLE_NAME + " ( " + TaxRelationEntry.COLUMN_NAME_TAX_ID + " INTEGER REFERENCES " + TaxContract.TaxEntry.TABLE_NAME + " ( " + TaxContract.TaxEntry.COLUMN_NAME_TAX_ID + " )  " + " ON UPDATE CASCADE " + " , " + TaxRelationEntry.COLUMN_NAME_PRODUCT_ID + " TEXT REFERENCES product_table ( product_id ) " + "  ON UPDATE CASCADE" + " " + " , " + "PRIMARY KEY ( " + TaxRelationEntry.COLUMN_NAME_PRODUCT_ID + ", " + TaxRelationEntry.COLUMN_NAME_TAX_ID + " ));";

    public static final String DROP = "DROP TABLE IF EXISTS " + TaxRelationEntry.TABLE_NAME;

    public static final String DELETE = "DELETE FROM " + TaxRelationEntry.TABLE_NAME;

    /**
     * The tax_id column here pairs with product_tax_id in the tax table in the join used by
     * TaxDataSource.
     */
    public static abstract class TaxRelationEntry implements BaseColumns {

        public static final String TABLE_NAME = "tax_relation_table";
        public static final String COLUMN_NAME_TAX_ID = "tax_id";
        public static final String COLUMN_NAME_PRODUCT_ID = "product_id";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
    }
}
