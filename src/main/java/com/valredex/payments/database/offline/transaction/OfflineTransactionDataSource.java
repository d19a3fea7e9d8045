/*
 * Stores transactions made offline in a local SQLite table and reads them back as
 * OfflineTransactionModel lists. Saves, order-text rewrites, the order lookup and the delete run
 * synchronously on the caller's thread. Both list reads build a Callable that opens the readable
 * database and runs the query when subscribed on the IO scheduler, then pass the Cursor through
 * one shared mapper that builds the models and closes it. The credit payment list travels as JSON:
 * Gson serialises it on save and the mapper parses it back.
 */
package com.valredex.payments.database.offline.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.OfflineTransactionModel;
import com.valredex.payments.model.history.CreditPayment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OfflineTransactionDataSource {

    /**
     * Supplies the readable and writable handles; fetched once per instance.
     */
    private DBHelper databaseHelper;
    /**
     * Reassigned by each list query's Callable when it runs, so it holds only the most recent read
     * handle and is shared by both list methods.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Shared by getTransactionList and getTransactionForUser; any projection passed through it
     * must include every column it reads.
     */
    private Func1<Cursor, List<OfflineTransactionModel>> mTaskMapperFunction;

    private OfflineTransactionDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, List<OfflineTransactionModel>>() {
            @Override
            public List<OfflineTransactionModel> call(Cursor cursor) {
                List<OfflineTransactionModel> tasks = new ArrayList<>();
                // An empty Cursor skips the loop and yields an empty list, never null.
                while (cursor.moveToNext()) {
                    // getColumnIndexOrThrow throws IllegalArgumentException when a column is
                    // absent from the result, so all eleven columns read below must be selected;
                    // extra columns such as user_name are simply ignored.
                    String transactionId = cursor.getString(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ID));
                    int currencyId = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CURRENCY_ID));
                    int transactionCreatedAt = cursor.getInt(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREATED_AT));

                    double transactionTotalAmount = cursor.getDouble(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_AMOUNT));
                    double transactionTipAmount = cursor.getDouble(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TIP_AMOUNT));
                    double transactionSubAmount = cursor.getDouble(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_SUB_AMOUNT));
                    double transactionTotalDiscount = cursor.getDouble(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_DISCOUNT));

                    String transactionLocation = cursor.getString(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_LOCATION));
                    String customFieldValues = cursor.getString(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CUSTOM_FIELDS));
                    String orders = cursor.getString(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER));
                    String creditPayments = cursor.getString(cursor.getColumnIndexOrThrow(OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREDIT_PAYMENT_IDS));
                    // Gson returns null for a null or empty JSON string, so a row with no credit
                    // payment text gives the model a null list rather than an empty one; the
                    // TypeToken keeps the ArrayList<CreditPayment> element type so entries are
                    // built as CreditPayment objects.
                    List<CreditPayment> creditPaymentList = new Gson().fromJson(creditPayments,
                            new TypeToken<ArrayList<CreditPayment>>() {
                            }.getType());
                    OfflineTransactionModel transaction = new OfflineTransactionModel();
                    transaction.setTransactionId(transactionId);
                    transaction.setTransactionLocation(transactionLocation);
                    transaction.setCurrencyId(currencyId);
                    transaction.setTransactionTotalAmount(transactionTotalAmount);
                    transaction.setTransactionSubAmount(transactionSubAmount);
                    transaction.setTransactionTipAmount(transactionTipAmount);
                    transaction.setTransactionTotalDiscount(transactionTotalDiscount);
                    // Custom fields and the order are passed through as stored text; only the
                    // credit payments are decoded here.
                    transaction.setCustomFieldArrayAsString(customFieldValues);
                    transaction.setOrder(orders);
                    transaction.setCreditPayments(creditPaymentList);
                    transaction.setCreated_at(transactionCreatedAt);
                    tasks.add(transaction);
                }
                //Closing cursor and releasing its resources
                IOUtils.closeQuietly(cursor);
                // The Cursor was closed just above, so subscribers get only the built list.
                return tasks;
            }

        };
    }

    /**
     * Returns a new instance on every call, each with its own mapper and database field.
     */
    public static OfflineTransactionDataSource getInstance(Context context) {
        return new OfflineTransactionDataSource(context);
    }

    /**
     * Nothing is read until the Observable is subscribed. There is no fallback for a missing
     * condition: null is formatted as the text null, and WHERE null matches no row, giving an
     * empty list, while an empty string leaves WHERE with no expression and the query fails.
     */
    public Observable<List<OfflineTransactionModel>> getTransactionList(final String whereCondition) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String[] projection = {
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ID,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CURRENCY_ID,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TIP_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREATED_AT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_SUB_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CUSTOM_FIELDS,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_DISCOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREDIT_PAYMENT_IDS,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_LOCATION,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER};
                // The condition is inserted as given, so quoted values keep their case.
                String query = "SELECT %s FROM %s WHERE %s";
                // Example: whereCondition "user_id = 7" yields SELECT
                // transaction_id,...,transaction_order FROM offline_transaction_table WHERE
                // user_id = 7; there is no ORDER BY or LIMIT, so every match comes back in
                // SQLite's own order.
                query = String.format(query, TextUtils.join(",",
                        projection),
                        OfflineTransactionContract.TransactionEntry.TABLE_NAME, whereCondition);
                return sqLiteDatabase.rawQuery(query, null);
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Rewrites the order text in every row, not in one transaction: each occurrence of order
     * inside transaction_order is replaced with updateOrder, and rows that do not contain it keep
     * their value.
     */
    public void updateOrderDetails(String order, String updateOrder) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // SQLite's replace(X, Y, Z) substitutes every occurrence of Y in X: a stored "ord1,ord2"
        // with order "ord2" and updateOrder "ord9" becomes "ord1,ord9". An empty Y returns X
        // unchanged, and a NULL column stays NULL.
        String strSQL = "UPDATE " + OfflineTransactionContract.TransactionEntry.TABLE_NAME +
                " SET " + OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER
                + " = replace( " + OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER
                + ", ?, ?);";
        // Both values are bound, not concatenated; String.valueOf turns a null argument into the
        // text null, so that text is what gets searched for or written.
        database.execSQL(strSQL, new Object[]{String.valueOf(order), String.valueOf(updateOrder)});
    }

    /**
     * Uses the same mapper and scheduling as getTransactionList, limited to rows whose user_id
     * equals userId.
     */
    public Observable<List<OfflineTransactionModel>> getTransactionForUser(final int userId) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String[] projection = {
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ID,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CURRENCY_ID,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREATED_AT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_USER_NAME,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CREDIT_PAYMENT_IDS,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_CUSTOM_FIELDS,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TIP_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_SUB_AMOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_DISCOUNT,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_LOCATION,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER
                };
                String query = "SELECT %s FROM %s Where %s = %s";
                // userId is an int, so it goes into the SQL unquoted: userId 42 gives ... Where
                // user_id = 42. user_name is selected here but the mapper does not read it.
                query = String.format(query,
                        TextUtils.join(",",
                                projection),
                        OfflineTransactionContract.TransactionEntry.TABLE_NAME,
                        OfflineTransactionContract.TransactionEntry.COLUMN_NAME_USER_ID,
                        userId);
                return sqLiteDatabase.rawQuery(query, null);
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Writes synchronously; userId and userName come from the arguments rather than from the
     * model.
     */
    public void saveTransaction(OfflineTransactionModel offlineTransactionModel, int userId, String userName) {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        // Credit payments are serialised with Gson using the ArrayList<CreditPayment> type,
        // matching the TypeToken the mapper uses to parse them back.
        ContentValues model = new OfflineTransactionModel.Builder()
                .transactionId(offlineTransactionModel.getTransactionId())
                .transactionLocation(offlineTransactionModel.getTransactionLocation())
                .currencyId(offlineTransactionModel.getCurrencyId())
                .transactionSubAmount(offlineTransactionModel.getTransactionSubAmount())
                .transactionTipAmount(offlineTransactionModel.getTransactionTipAmount())
                .transactionTotalAmount(offlineTransactionModel.getTransactionTotalAmount())
                .transactionTotalDiscount(offlineTransactionModel.getTransactionTotalDiscount())
                .order(offlineTransactionModel.getOrder())
                .customFields(offlineTransactionModel.getCustomFieldArrayAsString())
                .userId(userId)
                .creditPayments(new Gson().toJson(offlineTransactionModel.getCreditPayments(),
                        new TypeToken<ArrayList<CreditPayment>>() {
                        }.getType()))
                .userName(userName)
                .created_at(offlineTransactionModel.getCreated_at())
                .build();
        // transaction_id is the primary key, so saving an id that is already stored deletes that
        // row and inserts this one in its place.
        database.insertWithOnConflict(
                OfflineTransactionContract.TransactionEntry.TABLE_NAME, null,
                model, SQLiteDatabase.CONFLICT_REPLACE
        );
    }

    /**
     * Reports whether any stored transaction's order text contains the given string; runs
     * synchronously on the caller's thread.
     */
    public boolean isAnyTransactionWithOfflineOrder(String order) {
        boolean dataFound = false;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        // The pattern is %order%, so this is a substring test: "B2" matches "A1,B2". Any % or _
        // inside order also acts as a LIKE wildcard, and SQLite's LIKE ignores ASCII case by
        // default.
        Cursor mCursor = db.rawQuery("SELECT " + OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_TOTAL_AMOUNT
                + " from " + OfflineTransactionContract.TransactionEntry.TABLE_NAME + " WHERE " +
                OfflineTransactionContract.TransactionEntry.COLUMN_NAME_T_ORDER + " LIKE ?",
                new String[]{"%" + order + "%"});
        // Only whether a first row exists matters, so the loop stops after one step; an empty
        // result leaves dataFound false.
        while (mCursor.moveToNext()) {
            dataFound = true;
            break;
        }
        // The cursor is closed whether or not a row was found, before the flag is returned.
        IOUtils.closeQuietly(mCursor);

        return dataFound;
    }

    /**
     * Delete all rows.
     */
    public void deleteTransaction() {
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        // The clause "1" is true for every row, so the whole table is emptied; the deleted-row
        // count that delete returns is ignored.
        database.delete(OfflineTransactionContract.TransactionEntry.TABLE_NAME, "1", null);
    }
}
