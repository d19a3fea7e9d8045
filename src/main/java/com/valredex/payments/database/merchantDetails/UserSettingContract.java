/*
 * Defines the user setting table that UserSettingDataSource reads and writes. setting_id alone is
 * the INTEGER PRIMARY KEY, so it is unique across the whole table. The UNIQUE clause on user,
 * setting and merchant also carries ON CONFLICT REPLACE, so a clash on that triple replaces the
 * old row instead of failing.
 */
package com.valredex.payments.database.merchantDetails;

import android.provider.BaseColumns;

public final class UserSettingContract {

    public static final String DROP = "DROP TABLE IF EXISTS " + UserSettingsEntry.TABLE_NAME;
    public static final String DELETE = "DELETE FROM " + UserSettingsEntry.TABLE_NAME;
    /**
     * is_editable holds 0 or 1; the mapper treats only 1 as editable. setting_value is TEXT
     * whatever kind of value it holds.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + UserSettingsEntry.TABLE_NAME + " (" + UserSettingsEntry.COLUMN_NAME_USER_ID + " INTEGER" + ", " +
            UserSettingsEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER" + " , " + UserSettingsEntry.COLUMN_NAME_SETTING_NAME + " TEXT" + " , " +
            UserSettingsEntry.COLUMN_NAME_SETTING_VALUE + " TEXT" + " , " + UserSettingsEntry.COLUMN_NAME_SETTING_ID + " INTEGER  PRIMARY KEY" + ", " +
            UserSettingsEntry.COLUMN_NAME_IS_EDITABLE + " INTEGER" + " , " + UserSettingsEntry.COLUMN_NAME_STATUS + " INTEGER" + " , " +
            "UNIQUE (" + UserSettingsEntry.COLUMN_NAME_USER_ID + ", " + UserSettingsEntry.COLUMN_NAME_SETTING_ID + ", "
            + UserSettingsEntry.COLUMN_NAME_MERCHANT_ID + ") ON CONFLICT REPLACE);";


    /**
     * Inner class that defines the table contents
     */

    public static abstract class UserSettingsEntry implements BaseColumns {

        /**
         * UserSettingDataSource imports these names statically and looks up cursor columns by
         * them.
         */
        public static final String TABLE_NAME = "user_setting_table";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        public static final String COLUMN_NAME_SETTING_NAME = "setting_name";
        public static final String COLUMN_NAME_SETTING_VALUE = "setting_value";
        public static final String COLUMN_NAME_SETTING_ID = "setting_id";
        public static final String COLUMN_NAME_IS_EDITABLE = "is_editable";
        public static final String COLUMN_NAME_STATUS = "status";
    }


}
