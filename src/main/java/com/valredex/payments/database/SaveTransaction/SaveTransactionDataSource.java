/*
 * Stores and loads saved transactions in the SQLite table described by SaveTransactionContract.
 * Inserts and deletes run synchronously on the caller's thread, using a database taken from the
 * shared DBHelper. Reads are returned as an Observable: a Callable runs the query and is
 * subscribed on the io scheduler. The resulting cursor is then passed through mTaskMapperFunction,
 * which builds one SaveTransaction per row and closes the cursor.
 */
package com.valredex.payments.database.SaveTransaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.main.model.saveTransaction.SaveTransaction;
import com.valredex.payments.utility.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class SaveTransactionDataSource
{


    /**
     * Taken once per instance. Each method asks it for a readable or writable database when it
     * runs rather than keeping a connection open.
     */
    private DBHelper databaseHelper;
    /**
     * Reassigned every time a read query runs, so it always holds the readable database used by
     * the latest query.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Built once in the constructor and shared by every read. It reads the cursor to the end and
     * then closes it.
     */
    private Func1<Cursor, List<SaveTransaction>> mTaskMapperFunction;

    /**
     * Private, so instances can only be created through getInstance.
     */
    private SaveTransactionDataSource(Context context)
    {

        this.databaseHelper = DBHelper.getInstance(context);

        this.mTaskMapperFunction = new Func1<Cursor, List<SaveTransaction>>()
        {
            @Override
            public List<SaveTransaction> call(Cursor cursor)
            {


                // The whole row loop sits in one try block. Any exception while reading is logged
                // and makes the mapper return null instead of a partly filled list.
                try
                {
                    List<SaveTransaction> saveTransactionList = new ArrayList<>();
                    // moveToNext starts before the first row, so an empty result skips the loop
                    // and returns an empty list, not null.
                    while (cursor.moveToNext())
                    {
                        SaveTransaction saveTransaction = new SaveTransaction();
                        saveTransaction.setId(DatabaseUtility.getString(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_ID));
                        saveTransaction.setMerchantId(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_MERCHANT_ID));
                        saveTransaction.setUserId(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_USER_ID));
                        saveTransaction.setUpdated_at(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_UPDATED_AT));
                        saveTransaction.setCreated_at(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_CREATED_AT));
                        saveTransaction.setContactNo(DatabaseUtility.getString(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_CONTACT_NO));
                        saveTransaction.setBillNo(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_BILL_NO));
                        saveTransaction.setCartItemsjson(DatabaseUtility.getString(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_CARTITEMS_JSON));
                        saveTransaction.setProductIdjson(DatabaseUtility.getString(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_PRODUCTID_JSON));
                        saveTransaction.setUpdated_at(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_UPDATED_AT));
                        saveTransaction.setCreated_at(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_CREATED_AT));
                        saveTransaction.setNetAmount(DatabaseUtility.getDouble(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_NET_AMOUNT));
                        saveTransaction.setDeliveryCharges(DatabaseUtility.getDouble(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_DELIVERY_CHARGES));
                        saveTransaction.setGeneralDiscountType(DatabaseUtility.getInt(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_GEN_DIS_TYPE));
                        saveTransaction.setGeneralDiscountValue(DatabaseUtility.getDouble(cursor, SaveTransactionContract.SaveTransactionEntry.COLUMN_DIS_VALUE));
                        saveTransactionList.add(saveTransaction);
                    }
                    // The cursor is closed only after every row has been copied out, because a
                    // closed cursor can no longer be read.
                    IOUtils.closeQuietly(cursor);
                    return saveTransactionList;

                }
                catch (Exception e)
                {
                    // String.valueOf turns a null message into the text "null", so the log call
                    // always gets a non-null string.
                    Log.e("", String.valueOf(e.getMessage()));
                    return null;
                }

            }
        };
    }

    /**
     * Creates a new data source on every call. Separate instances share only what
     * DBHelper.getInstance returns.
     */
    public static SaveTransactionDataSource getInstance(Context context)
    {
        return new SaveTransactionDataSource(context);
    }


    /**
     * Inserts one transaction on the calling thread. The method returns nothing, so the caller
     * gets no row id and no failure signal from the insert.
     */
    public void saveTransactions(final SaveTransaction saveTransaction)
    {
        SQLiteDatabase database = this.databaseHelper.getWritableDatabase();

        // The Builder produces ContentValues keyed by column name, with each call copying one
        // field from the given transaction.
        ContentValues values = new SaveTransaction
                .Builder()
                .id(saveTransaction.getId())
                .merchantId(saveTransaction.getMerchantId())
                .userId(saveTransaction.getUserId())
                .updatedAt(saveTransaction.getUpdated_at())
                .createdAt(saveTransaction.getCreated_at())
                .contactNo(saveTransaction.getContactNo())
                .cartItemsjson(saveTransaction.getCartItemsjson())
                .productIdjson(saveTransaction.getProductionIdsjson())
                .netAmount(saveTransaction.getNetAmount())
                .deliveryCharges(saveTransaction.getDeliveryCharges())
                .generalDiscountType(saveTransaction.getGeneralDiscountType())
                .generalDiscountValue(saveTransaction.getGeneralDiscountValue())
                .billNo(saveTransaction.getBillNo())
                .build();


        // With CONFLICT_REPLACE, a row with the same id is deleted and the new values are inserted
        // in its place. Saving an id twice therefore leaves exactly one row, holding the latest
        // values.
        database.insertWithOnConflict(
                SaveTransactionContract.SaveTransactionEntry.TABLE_NAME ,
                null,values ,
                SQLiteDatabase.CONFLICT_REPLACE);

    }


    /**
     * Selects every contract column, using the given text as the raw WHERE condition. For example,
     * "billNo = 12" gives SELECT id,merchantId,...,generalDiscountValue FROM
     * save_transaction_table WHERE billNo = 12. The caller must pass a valid SQL condition, since
     * the text is not checked or bound.
     */
    public Observable<List<SaveTransaction>> getSaveTransactionList(String retrivePrevoiusTransaction)
    {

        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {

                // Stored in the shared field rather than a local variable, so the field always
                // refers to the latest read's database.
                sqLiteDatabase = databaseHelper.getReadableDatabase();

                // Columns are listed explicitly so that every name the mapper looks up by is
                // present in the cursor.
                String[] columns =
                        {
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_ID,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_MERCHANT_ID,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_USER_ID,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_UPDATED_AT,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_CREATED_AT,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_CONTACT_NO,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_BILL_NO,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_CARTITEMS_JSON,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_PRODUCTID_JSON,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_NET_AMOUNT,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_DELIVERY_CHARGES,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_GEN_DIS_TYPE,
                                SaveTransactionContract.SaveTransactionEntry.COLUMN_DIS_VALUE
                        };
                // TextUtils.isEmpty is true for null as well as "", so a null argument also
                // becomes the always-true condition 1.
                String queryKeyword = retrivePrevoiusTransaction;
                // An empty where clause selects every row
                queryKeyword = TextUtils.isEmpty(queryKeyword) ? "1" : queryKeyword;
                String whereStatement = queryKeyword;
                // The three %s slots take, in order, the comma-joined column list, the table name
                // and the condition.
                String query = String.format
                        (
                                "SELECT %s FROM %s WHERE %s",
                                TextUtils.join(",", columns),
                                SaveTransactionContract.SaveTransactionEntry.TABLE_NAME,
                                whereStatement
                        );

                Logger.w("Query--", "" + query);
                // No selection arguments are passed, so any values must already be written inside
                // the condition text.
                Cursor cursor = sqLiteDatabase.rawQuery(query, null);
                return cursor;
            }
        }).subscribeOn(Schedulers.io())
                .map(mTaskMapperFunction);
    }

    /**
     * A null where clause deletes every row while keeping the table, with the same effect as the
     * contract's DELETE statement.
     */
    public void deleteAllSaveTransactions() {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();
        db.delete(SaveTransactionContract.SaveTransactionEntry.TABLE_NAME, null, null);
    }

    /**
     * Deletes only the row whose id equals orderId, passed as a bound argument. If no row matches,
     * nothing changes.
     */
    public void deleteSavedTransaction(String orderId)
    {
        SQLiteDatabase db = this.databaseHelper.getWritableDatabase();

        String selection = SaveTransactionContract.SaveTransactionEntry.COLUMN_ID + " = ?";
        // The String argument resolves to String.valueOf(Object), so a null orderId becomes the
        // text "null" and matches only a row with that literal id.
        String[] selectionArgs = {String.valueOf(orderId)};

        db.delete(SaveTransactionContract.SaveTransactionEntry.TABLE_NAME, selection, selectionArgs);
    }


}
