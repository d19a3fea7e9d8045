/*
 * Holds the schema and the column names for the local table of card reader devices that
 * MerchantDeviceDataSource fills and reads. device_id is the primary key, so saving a device whose
 * id is already stored replaces that row. device_active is an integer flag:
 * MerchantDeviceDataSource clears it on every row, sets it when saving, and looks up the row where
 * it equals 1 for a given merchant.
 */
package com.valredex.payments.database.merchantDetails;

import android.provider.BaseColumns;

public final class MerchantDeviceContract {

    /**
     * IF EXISTS makes dropping a missing table a no-op.
     */
    public static final String DROP = "DROP TABLE IF EXISTS " + MerchantDeviceContractEntry.TABLE_NAME;
    /**
     * Removes every device row but keeps the table, unlike DROP.
     */
    public static final String DELETE = "DELETE FROM " + MerchantDeviceContractEntry.TABLE_NAME;
    /**
     * Id, processor, type id and active columns are INTEGER and are read back with getInt. Every
     * other column is TEXT and is read as a string, so changing a type here also means changing
     * the matching getter in the mapper.
     */
    public static final String queryTable = "CREATE TABLE IF NOT EXISTS " + MerchantDeviceContractEntry.TABLE_NAME + " (" +
            MerchantDeviceContractEntry.COLUMN_NAME_MERCHANT_ID + " INTEGER" + ", " + MerchantDeviceContractEntry.COLUMN_NAME_USER_ID + " INTEGER" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_ID + " INTEGER" + " PRIMARY KEY" + ",  " +  MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TID + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_MID + " TEXT" + " , " + MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_USERNAME + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_APP_KEY + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_PASSWORD + " TEXT" + " , " + MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_APP_ID + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_HID + " TEXT" + " , " + MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_SALT_KEY + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_PROCESSOR_ID + " INTEGER" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_SERIAL_NUMBER + " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TYPE_NAME + " TEXT" + " , " + MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_RENNETIX_MERCHANT_ID +  " TEXT" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_MANUFACTURE_NAME + " TEXT" + " , " + MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TYPE_ID + " INTEGER" + " , " +
            MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_ACTIVE + " INTEGER" + " );";


    /**
     * Inner class that defines the table contents
     */
    public static abstract class MerchantDeviceContractEntry implements BaseColumns {
        /**
         * The literal names device_table, device_id, merchant_id and device_active are also
         * written directly into the SQL of getActiveDeviceIDForMerchantId, so renaming them here
         * does not change that query.
         */
        public static final String TABLE_NAME = "device_table";
        // Table columns
        public static final String COLUMN_NAME_MERCHANT_ID = "merchant_id";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_DEVICE_ID = "device_id";
        public static final String COLUMN_NAME_DEVICE_TID = "user_device_tid";
        public static final String COLUMN_NAME_DEVICE_MID = "user_device_mid";
        public static final String COLUMN_NAME_DEVICE_USERNAME = "device_username";
        public static final String COLUMN_NAME_APP_KEY = "device_app_key";
        public static final String COLUMN_NAME_DEVICE_PASSWORD = "device_password";
        public static final String COLUMN_NAME_DEVICE_APP_ID = "device_app_id";
        public static final String COLUMN_NAME_DEVICE_HID = "device_hid";
        public static final String COLUMN_NAME_DEVICE_SALT_KEY = "device_salt_key";
        public static final String COLUMN_NAME_DEVICE_PROCESSOR_ID = "device_processor_id";
        public static final String COLUMN_NAME_DEVICE_SERIAL_NUMBER = "device_serial_number";
        public static final String COLUMN_NAME_DEVICE_TYPE_NAME = "device_type_name";
        public static final String COLUMN_NAME_DEVICE_RENNETIX_MERCHANT_ID = "device_rennetix_merchantId";
        /**
         * The stored column name ends in _id, but it holds the TEXT value that the reader passes
         * to setManufacturerName.
         */
        public static final String COLUMN_NAME_DEVICE_MANUFACTURE_NAME = "device_manufacture_id";
        public static final String COLUMN_NAME_DEVICE_TYPE_ID = "device_type_id";
        /**
         * removeAllActiveDevice writes 0 here, saveDevices writes the caller's value, and
         * getActiveDeviceIDForMerchantId looks for 1.
         */
        public static final String COLUMN_NAME_DEVICE_ACTIVE = "device_active";
    }

}
