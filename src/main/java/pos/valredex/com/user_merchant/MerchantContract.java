/*
 * Holds the table and column names and the SQL text for the SQLite merchant table. The nested
 * entry class supplies the names, and three string constants build statements from them that
 * clear, drop and create the table. MerchantDataSource uses the same constants for its projection
 * and for reading cursor columns, so renaming one changes the queries too, while an existing table
 * keeps its old column names.
 */
package pos.valredex.com.user_merchant;

import android.provider.BaseColumns;

public final class MerchantContract {

    /**
     * BaseColumns supplies the _ID and _COUNT constants, but the create statement declares neither
     * column, so merchant_id is the only key column.
     */
    public static abstract class MerchantEntry implements BaseColumns{
        public static final String TABLE_NAME = "merchant_table";
        /**
         * Declared INTEGER PRIMARY KEY in queryTable, which makes it SQLite's rowid alias: an
         * insert that leaves it out gets the next rowid, and a second row with the same value
         * conflicts, which saveMerchant resolves by replacing the old row.
         */
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id"; //PK
        public static final String COLUMN_NAME_PLAN_ID = "merchant_planId";
        public static final String COLUMN_NAME_BUSINESS_TYPE_ID = "merchant_business_id";
        /**
         * The industry and category ids are TEXT while the other ids are INTEGER, so the mapper in
         * MerchantDataSource reads them with getString rather than getInt.
         */
        public static final String COLUMN_NAME_INDUSTRY_ID = "merchant_industry_id";
        public static final String COLUMN_NAME_INDUSTRY_NAME = "merchant_industry_name";
        public static final String COLUMN_NAME_CATEGORY_ID = "merchant_category_id";
        public static final String COLUMN_NAME_CATEGORY_NAME = "merchant_category_name";
        public static final String COLUMN_NAME_SUB_CATEGORY_ID = "merchant_sub_category_id";
        public static final String COLUMN_NAME_SUB_CATEGORY = "merchant_sub_category";
        public static final String COLUMN_NAME_SUB_CATEGORY_NAME = "merchant_sub_category_name";
        public static final String COLUMN_NAME_COUNTRY_CODE = "merchant_country_code";
        public static final String COLUMN_NAME_STATE_ID = "merchant_state_id";
        public static final String COLUMN_NAME_CITY_ID = "merchant_city_id";
        public static final String COLUMN_NAME_AREA_ID = "merchant_area_id";
        public static final String COLUMN_NAME_COMPANY_NAME = "merchant_company_name";
        public static final String COLUMN_NAME_PAN_NUMBER = "merchant_pan_number";
        public static final String COLUMN_NAME_YEARLY_REVENUE= "merchant_yearly_revenue";
        public static final String COLUMN_NAME_STATUS = "merchant_status";
    }

    /**
     * Removes every row but keeps the table and its schema.
     */
    public static final String DELETE = "DELETE FROM " + MerchantEntry.TABLE_NAME;

    /**
     * Removes the table itself, so queryTable has to run again before the next read or write.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + MerchantEntry.TABLE_NAME;


    /**
     * IF NOT EXISTS makes this a no-op when the table already exists, so a changed column list
     * reaches an installed table only after DROP.
     */
    public static final String queryTable =
            "CREATE TABLE IF NOT EXISTS " + MerchantEntry.TABLE_NAME + " (" +
                    MerchantEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER PRIMARY KEY, " +
                    MerchantEntry.COLUMN_NAME_PLAN_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_BUSINESS_TYPE_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_INDUSTRY_ID + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_INDUSTRY_NAME + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_CATEGORY_ID + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_CATEGORY_NAME + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_SUB_CATEGORY_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_SUB_CATEGORY + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_SUB_CATEGORY_NAME + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_COUNTRY_CODE + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_STATE_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_CITY_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_AREA_ID + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_COMPANY_NAME + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_PAN_NUMBER + " TEXT , "+
                    MerchantEntry.COLUMN_NAME_YEARLY_REVENUE + " INTEGER , "+
                    MerchantEntry.COLUMN_NAME_STATUS +" INTEGER "+ ");";
}
