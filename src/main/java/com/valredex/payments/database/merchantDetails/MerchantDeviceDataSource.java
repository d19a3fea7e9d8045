/*
 * Stores and reads card reader devices in the device table. saveDevices writes one CardReader with
 * an active flag and replaces any row with the same device id. removeAllActiveDevice zeroes the
 * flag on every row, and getActiveDeviceIDForMerchantId reads back a device whose flag is 1.
 * Calling removeAllActiveDevice and then saveDevices with 1 therefore leaves exactly one active
 * row in the whole table. getDevices runs a caller-supplied WHERE clause inside an Observable, and
 * mTaskMapperFunction turns the cursor into CardReader objects and closes it.
 */
package com.valredex.payments.database.merchantDetails;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.merchantDetails.MerchantDeviceContract.MerchantDeviceContractEntry;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.devices.CardReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;
import static com.valredex.payments.database.merchantDetails.MerchantDeviceContract.MerchantDeviceContractEntry.TABLE_NAME;

public class MerchantDeviceDataSource {
    private DBHelper databaseHelper;

    /**
     * Private; getInstance creates a new instance on each call, and the mapper is assigned here
     * before any getDevices call can use it.
     */
    private MerchantDeviceDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);

        // Reads every column by name into a new CardReader per row. The device_active column is
        // not read here.
        mTaskMapperFunction = new Func1<Cursor, List<CardReader>>() {
            @Override
            public List<CardReader> call(Cursor cursor) {
                List<CardReader> ids = new ArrayList<>();
                // An empty cursor skips the loop and gives an empty list.
                while (cursor.moveToNext()) {
                    int merchant_id, user_id,device_id, device_type_id, processor_id;
                    String device_type_name, device_serial_no, rennetix_merchant_Id, manufacture_name, mid, tid, username,
                            password, app_key, app_id, salt_key, hid;

                    merchant_id = DatabaseUtility.getInt(cursor, MerchantDeviceContractEntry.COLUMN_NAME_MERCHANT_ID);
                    user_id = DatabaseUtility.getInt(cursor, MerchantDeviceContractEntry.COLUMN_NAME_USER_ID);
                    device_id = DatabaseUtility.getInt(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_ID);
                    device_type_id = DatabaseUtility.getInt(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TYPE_ID);
                    processor_id = DatabaseUtility.getInt(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_PROCESSOR_ID);
                    device_type_name = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TYPE_NAME);
                    device_serial_no = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_SERIAL_NUMBER);
                    rennetix_merchant_Id = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_RENNETIX_MERCHANT_ID);
                    manufacture_name = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_MANUFACTURE_NAME);
                    tid = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_TID);
                    app_key = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_APP_KEY);
                    mid = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_MID);
                    salt_key = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_SALT_KEY);
                    hid = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_HID);
                    app_id = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_APP_ID);
                    username = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_USERNAME);
                    password = DatabaseUtility.getString(cursor, MerchantDeviceContractEntry.COLUMN_NAME_DEVICE_PASSWORD);

                    CardReader cardReader = new CardReader();
                    cardReader.setMerchantId(merchant_id);
                    cardReader.setUserId(user_id);
                    cardReader.setDeviceId(device_id);
                    cardReader.setDeviceTypeId(device_type_id);
                    cardReader.setDeviceProcessorId(processor_id);
                    cardReader.setDeviceTypeName(device_type_name);
                    cardReader.setDeviceSerialNumber(device_serial_no);
                    cardReader.setManufacturerName(manufacture_name);
                    cardReader.setMid(mid);
                    cardReader.setTid(tid);
                    cardReader.setUsername(username);
                    cardReader.setPassword(password);
                    cardReader.setAppId(app_id);
                    cardReader.setAppKey(app_key);
                    cardReader.setRennetixMerchantId(rennetix_merchant_Id);
                    cardReader.setHid(hid);
                    cardReader.setSaltKey(salt_key);

                    ids.add(cardReader);
                }
                // The cursor is closed once all rows are mapped, so callers of getDevices never
                // handle it.
                IOUtils.closeQuietly(cursor);
                return ids;
            }
        };
    }

    /**
     * Declared after the constructor but assigned there, once, and shared by every getDevices call
     * on this instance.
     */
    private Func1<Cursor, List<CardReader>> mTaskMapperFunction;

    public static MerchantDeviceDataSource getInstance(Context context) {
        return new MerchantDeviceDataSource(context);
    }



    /**
     * whereCondition is pasted after WHERE as it stands, so it must be a complete SQL condition.
     * Example: "merchant_id = 5" gives "SELECT * FROM device_table WHERE merchant_id = 5". A null
     * becomes the text "null", which matches no rows. There is no subscribeOn here, unlike the
     * other data sources.
     */
    public Observable<List<CardReader>> getDevices(final String whereCondition) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
                String queryTask = String.format("SELECT * FROM %s WHERE %s", TABLE_NAME,whereCondition);
                Cursor allTasks = sqLiteDatabase.rawQuery(queryTask, null);
                return allTasks;
            }
        }).map(mTaskMapperFunction);
    }

    /**
     * Returns the device_id of the first row for this merchant with device_active = 1. It returns
     * 0 when no row matches or the query throws. Without ORDER BY, which row comes first among
     * several active ones is up to SQLite.
     */
    public int getActiveDeviceIDForMerchantId(int merchantId){
        int deviceId = 0;
        try {
            SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
            // The merchant id is written as a quoted literal. Because the column has INTEGER
            // affinity, SQLite compares it as a number, so merchant_id = '12' matches the stored
            // integer 12.
            String getdeviceId = "Select device_id from device_table where merchant_id= '"+merchantId+"' AND device_active = 1";
            Cursor cursor = sqLiteDatabase.rawQuery(getdeviceId, null);
            if (cursor.moveToNext()) {
                // Index 0 is device_id, the only column selected.
                deviceId = cursor.getInt(0);
            }
            IOUtils.closeQuietly(cursor);
        }catch(Exception exception){
            exception.printStackTrace();
        }
        return deviceId;
    }

    /**
     * A null where clause means the update reaches every row, for every merchant.
     */
    public void removeAllActiveDevice(){
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        ContentValues cardReader = new CardReader.Builder().active(0).build();

        sqLiteDatabase.update(MerchantDeviceContractEntry.TABLE_NAME, cardReader,null,null);
    }

    /**
     * The active argument is what gets stored, not any flag the CardReader holds. REPLACE deletes
     * the old row with the same device_id before inserting, so any column the builder leaves out
     * becomes NULL rather than keeping its old value.
     */
    public void saveDevices(CardReader cardReader,int active) {
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();

        sqLiteDatabase.insertWithOnConflict(TABLE_NAME, null,
                new CardReader.Builder()
                .merchantId(cardReader.getMerchantId()).userId(cardReader.getUserId())
                .deviceId(cardReader.getDeviceId()).tId(cardReader.getTid())
                .mId(cardReader.getMid()).userName(cardReader.getUsername())
                .password(cardReader.getPassword()).serialNumber(cardReader.getDeviceSerialNumber())
                .typeId(cardReader.getDeviceTypeId()).typeName(cardReader.getDeviceTypeName())
                .manufactureName(cardReader.getManufacturerName()).processorId(cardReader.getDeviceProcessorId())
                .saltKey(cardReader.getSaltKey()).appId(cardReader.getAppId())
                .hid(cardReader.getHid()).rennetixMerchantId(cardReader.getRennetixMerchantId())
                    .appKey(cardReader.getAppKey()).active(active)
                .build(), CONFLICT_REPLACE);
    }

}
