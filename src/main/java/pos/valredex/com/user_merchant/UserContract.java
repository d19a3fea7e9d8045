/*
 * Defines the SQLite user table. The entry class lists the table and column names, and three
 * statements clear, drop and create the table from them. User.Builder keys its ContentValues with
 * the same constants, one method per column, so the names here, the create statement and the
 * builder methods have to change together.
 */
package pos.valredex.com.user_merchant;

import android.provider.BaseColumns;

public final class UserContract {

    /**
     * Clears every row but keeps the table and its schema.
     */
    public static final String DELETE = "DELETE FROM " + UserEntry.TABLE_NAME;

    /**
     * Removes the table, so queryTable has to run again before the next insert.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + UserEntry.TABLE_NAME;

    /**
     * BaseColumns supplies _ID and _COUNT, yet the create statement keys on user_id and never
     * declares _id.
     */
    public static abstract class UserEntry implements BaseColumns{
        public static final String TABLE_NAME = "user_table";
        /**
         * INTEGER PRIMARY KEY in queryTable makes this SQLite's rowid alias, so it is unique and
         * is assigned automatically when an insert leaves it out.
         */
        public static final String COLUMN_NAME_USER_ID = "user_id"; //pk
        public static final String COLUMN_NAME_USERNAME = "user_name";
        public static final String COLUMN_NAME_MOBILE_NUMBER = "user_mobile_number";
        public static final String COLUMN_NAME_FIRST_NAME = "user_first_name";
        public static final String COLUMN_NAME_LAST_NAME = "user_last_name";
        public static final String COLUMN_NAME_MIDDLE_NAME = "user_middle_name";
        public static final String COLUMN_NAME_USER_ROLE_ID = "user_role_id";
        public static final String COLUMN_NAME_COUNTRY_CODE = "user_country_code";
        public static final String COLUMN_NAME_USER_ROLE_PLAN = "user_role_plan";
        public static final String COLUMN_NAME_PINCODE = "user_pincode";
        public static final String COLUMN_NAME_STORE_ADDRESS = "user_store_address";
        public static final String COLUMN_NAME_STORE_ADDRESS_2 = "user_store_address2";        //Store Address line 2;
        public static final String COLUMN_NAME_STORE_CITY_NAME = "user_store_city_name";          //Store City name
        public static final String COLUMN_NAME_STORE_STATE_NAME = "user_store_state_name";         //Store State name
        public static final String COLUMN_NAME_STORE_PINCODE = "user_store_pincode";
        public static final String COLUMN_NAME_STATE_ID = "user_state_id";
        public static final String COLUMN_NAME_CITY_ID = "user_city_id";
        public static final String COLUMN_NAME_STORE_ID = "user_store_id";
        public static final String COLUMN_NAME_PUB_SUB = "pub_sub";
        public static final String COLUMN_NAME_ADDRESS_1 = "user_address_1";
        public static final String COLUMN_NAME_ADDRESS_2 = "user_address_2";
        public static final String COLUMN_NAME_PAN_NUMBER = "user_pan_number";
        public static final String COLUMN_NAME_STORE_NAME = "user_store_name";
        public static final String COLUMN_NAME_DOB = "user_dob";
        public static final String COLUMN_NAME_UNVERIFIED_EMAIL = "unverified_email";
        public static final String COLUMN_NAME_UNVERIFIED_MOBILE = "unverified_mobile";

        /**
         * Plain INTEGER with no REFERENCES clause, so SQLite does not check that a merchant_table
         * row with this id exists, and deleting a merchant leaves any user rows that hold its id
         * in place.
         */
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        /**
         * User.Builder.status writes it; User itself has no field for it.
         */
        public static final String COLUMN_NAME_STATUS = "status";
    }

    /**
     * IF NOT EXISTS leaves an existing table untouched, so new columns reach an installed table
     * only after DROP, and the order of columns here does not have to match the order of the
     * Builder methods.
     */
    public static final String queryTable =
            "CREATE TABLE IF NOT EXISTS " + UserEntry.TABLE_NAME + " (" +
                    UserEntry.COLUMN_NAME_USER_ID + " INTEGER PRIMARY KEY, " +
                    UserEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER , "+
                    UserEntry.COLUMN_NAME_USERNAME + " TEXT , "+
                    UserEntry.COLUMN_NAME_MOBILE_NUMBER + " TEXT , "+
                    UserEntry.COLUMN_NAME_FIRST_NAME + " TEXT , "+
                    UserEntry.COLUMN_NAME_LAST_NAME + " TEXT , "+
                    UserEntry.COLUMN_NAME_MIDDLE_NAME + " TEXT , "+
                    UserEntry.COLUMN_NAME_USER_ROLE_ID + " INTEGER , "+
                    UserEntry.COLUMN_NAME_COUNTRY_CODE + " TEXT , " +
                    UserEntry.COLUMN_NAME_USER_ROLE_PLAN + " TEXT , " +
                    UserEntry.COLUMN_NAME_PINCODE + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_ADDRESS + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_ADDRESS_2 + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_CITY_NAME + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_STATE_NAME + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_PINCODE + " TEXT , " +
                    UserEntry.COLUMN_NAME_STATE_ID + " INTEGER , " +
                    UserEntry.COLUMN_NAME_CITY_ID + " INTEGER , " +
                    UserEntry.COLUMN_NAME_STORE_ID + " INTEGER , " +
                    UserEntry.COLUMN_NAME_PUB_SUB + " TEXT , " +
                    UserEntry.COLUMN_NAME_ADDRESS_1 + " TEXT , " +
                    UserEntry.COLUMN_NAME_ADDRESS_2 + " TEXT , " +
                    UserEntry.COLUMN_NAME_PAN_NUMBER + " TEXT , " +
                    UserEntry.COLUMN_NAME_STORE_NAME + " TEXT , " +
                    UserEntry.COLUMN_NAME_DOB + " TEXT , " +
                    UserEntry.COLUMN_NAME_UNVERIFIED_EMAIL + " INTEGER , " +
                    UserEntry.COLUMN_NAME_UNVERIFIED_MOBILE + " INTEGER , " +
                    UserEntry.COLUMN_NAME_STATUS +" INTEGER " +
                    ");";
}
