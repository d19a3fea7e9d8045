/*
 * Reads and stores manufacturer rows in the table defined by ManufactureContract. getManufactures
 * runs a SELECT * with a caller-supplied WHERE clause through DatabaseHelper.makeObservable on the
 * RxJava io scheduler, and maps the cursor to Manufacturer objects. saveManufacture upserts one
 * row by manufacturer id. getInstance returns a new instance per call.
 */
package com.valredex.payments.database.products.manufacture;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valredex.payments.database.DBHelperMerchant;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.inventory.Manufacturer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ManufactureSource {

    /**
     * Typed as DatabaseHelper but filled from DBHelperMerchant.getInstance, so reads and writes go
     * through whatever database that helper opens.
     */
    private DatabaseHelper databaseHelper;

    private Func1<Cursor, List<Manufacturer>> mTaskMapperFunction;
    private SQLiteDatabase sqLiteDatabase;

    private ManufactureSource(Context context) {

        databaseHelper = DBHelperMerchant.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, List<Manufacturer>>() {
            @Override
            public List<Manufacturer> call(Cursor cursor) {
                List<Manufacturer> manufacturers = new ArrayList<>();

                // Walks every row from before the first. Unlike the category mapper, it filters no
                // names, so every row becomes a Manufacturer.
                while (cursor.moveToNext()) {
                    int productManufacture_id = DatabaseUtility.getInt(cursor, ManufactureContract.ManufactureEntry.COLUMN_NAME_MANUFACTURE_ID);
                    String productManufacture_name = DatabaseUtility.getString(cursor, ManufactureContract.ManufactureEntry.COLUMN_NAME_MANUFACTURE_NAME);

                    Manufacturer manufacturer = new Manufacturer();
                    manufacturer.setManufacturerId(productManufacture_id);
                    manufacturer.setManufacturerName(productManufacture_name);

                    manufacturers.add(manufacturer);
                }
                // The mapper closes the cursor once all rows are read; subscribers only see the
                // list.
                IOUtils.closeQuietly(cursor);
                return manufacturers;
            }
        };
    }

    public static ManufactureSource getInstance(Context context) {
        return new ManufactureSource(context);
    }

    public Observable<List<Manufacturer>> getManufactures(final String clause) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String query;
                Cursor cursor;
                try {

                    // clause is inserted after WHERE as raw SQL and must be a non-empty condition,
                    // e.g. "merchant_id = 3". SELECT * also returns merchant_id, but the mapper
                    // reads only the id and the name.
                    query = String.format("SELECT * FROM %s WHERE %s",
                            ManufactureContract.ManufactureEntry.TABLE_NAME,
                            clause
                    );
                    cursor = sqLiteDatabase.rawQuery(query, null);
                    return cursor;
                } catch (Exception e) {
                    throw e;
                }
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Stores merchant_id with the row. A repeated manufacturer id replaces the earlier row instead
     * of adding a second one.
     */
    public void saveManufacture(Manufacturer model, int merchant_id) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        ContentValues values = new Manufacturer.Builder()
                .id(model.getManufacturerId())
                .name(model.getManufacturerName())
                .merchantId(merchant_id)
                .build();

        database.insertWithOnConflict(ManufactureContract.ManufactureEntry.TABLE_NAME, null,
                values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
