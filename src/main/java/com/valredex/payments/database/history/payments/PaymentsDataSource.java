/*
 * Turns payment history rows into PaymentListModel objects and back. savePaymentDetails writes one
 * row per model and replaces any row with the same payment id. getPaymentsList builds a created_at
 * range SELECT, runs it inside an Observable subscribed on the io scheduler, and passes the Cursor
 * to mTaskMapperFunction. The mapper rebuilds each model, parsing the TEXT detail columns with
 * Gson, and then closes the cursor. getUpdatedAt runs synchronously on the caller's thread and
 * gives the newest updated_at stored for one user.
 */
package com.valredex.payments.database.history.payments;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.CustomField;
import com.valredex.payments.model.history.Order;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.utility.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import static android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE;

public class PaymentsDataSource {
    /**
     * Built once in the constructor and reused by every getPaymentsList call. It takes ownership
     * of the cursor it receives and closes it after the last row.
     */
    private Func1<Cursor, List<PaymentListModel>> mTaskMapperFunction;
    /**
     * Reassigned each time a getPaymentsList Callable runs.
     */
    private SQLiteDatabase sqLiteDatabase;
    private DBHelper databaseHelper;

    /**
     * Private; callers go through getInstance.
     */
    private PaymentsDataSource(Context context) {
        this.databaseHelper = DBHelper.getInstance(context);

        mTaskMapperFunction = new Func1<Cursor, List<PaymentListModel>>() {
            @Override
            public List<PaymentListModel> call(Cursor cursor) {

                List<PaymentListModel> paymentListModelList = new ArrayList<>();

                // A new cursor sits before its first row, so moveToNext covers the first row too,
                // and an empty result just gives an empty list.
                while (cursor.moveToNext()) {
                    // The order column is read back as a single Order, so the text written by
                    // savePaymentDetails must be readable by Gson as that type.
                    Order order = new Gson().fromJson(DatabaseUtility.getString(cursor,PaymentsContract.PaymentEntry.COLUMN_ORDER_DETAILS
                    ),new TypeToken<Order>(){}.getType());

                    // Gson returns null for empty JSON text, so a row with no stored transactions
                    // can give the model a null list.
                    List<Transaction> transactions = new Gson().fromJson(DatabaseUtility.getString(cursor, PaymentsContract.PaymentEntry.COLUMN_TRANSACTION_DETAILS),
                            new TypeToken<ArrayList<Transaction>>() {
                            }.getType());
                    // Starts as an empty list, so a custom field parse that throws leaves the
                    // model with an empty list and the loop goes on to the next row.
                    List<CustomField> customFields = new ArrayList<>();
                    try {
                        customFields = new Gson().fromJson(DatabaseUtility.getString(cursor, PaymentsContract.PaymentEntry.COLUMN_CUSTOM_FIELDS_DETAILS),
                                new TypeToken<ArrayList<CustomField>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                    PaymentListModel paymentListModel = new PaymentListModel();
                    paymentListModel.setPaymentId(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_PAYMENT_ID));
                    paymentListModel.setMerchantId(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_MERCHANT_ID));
                    paymentListModel.setUserId(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_USER_ID));
                    paymentListModel.setPaymentStatusId(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_PAYMENT_STATUS_ID));
                    paymentListModel.setPaymentAmount(DatabaseUtility.getDouble(cursor, PaymentsContract.PaymentEntry.COLUMN_PAYMENT_AMOUNT));
                    paymentListModel.setLoyaltyDiscount(DatabaseUtility.getDouble(cursor, PaymentsContract.PaymentEntry.COLUMN_NAME_LOYALTY_DISCOUNT));
                    // Time stamps are read with getInt, matching the INTEGER columns that
                    // getPaymentsList filters with BETWEEN.
                    paymentListModel.setUpdatedAt(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_UPDATED_AT));
                    paymentListModel.setCreated_at(DatabaseUtility.getInt(cursor, PaymentsContract.PaymentEntry.COLUMN_CREATED_AT));
                    paymentListModel.setInvoiceNumber(DatabaseUtility.getString(cursor,PaymentsContract.PaymentEntry.COLUMN_INVOICE_NUMBER));
                    paymentListModel.setCustomFieldArray(customFields);
                    paymentListModel.setOrder(order);
                    paymentListModel.setOrderId(DatabaseUtility.getString(cursor, PaymentsContract.PaymentEntry.COLUMN_ORDER_ID));
                    paymentListModel.setTransactions(transactions);
                    paymentListModelList.add(paymentListModel);

                }
                // The mapper closes the cursor itself, so subscribers only ever receive the
                // finished list.
                IOUtils.closeQuietly(cursor);
                return paymentListModelList;
            }
        };
    }

    /**
     * Builds a fresh instance on every call, each with its own mapper and its own sqLiteDatabase
     * field.
     */
    public static PaymentsDataSource getInstance(Context context) {
        return new PaymentsDataSource(context);
    }

    /**
     * Returns the largest updated_at among the given user's rows, or 0 when the query throws.
     * Example: rows with updated_at 100 and 250 for userId 7 return 250.
     */
    public int getUpdatedAt(int userId) {
        int lastUpdated_at = 0;
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        // userId is an int, so concatenating it gives a plain numeric test such as "userId = 7".
        // The alias last_updated is the column name read back below.
        String queryUpdatedAtMax = String.format("SELECT max(%s) as last_updated  FROM %s WHERE %s",
                PaymentsContract.PaymentEntry.COLUMN_UPDATED_AT,
                PaymentsContract.PaymentEntry.TABLE_NAME, PaymentsContract.PaymentEntry.COLUMN_USER_ID+" = "+userId);

        try {
            Cursor cursor = sqLiteDatabase.rawQuery(queryUpdatedAtMax, null);
            // An aggregate query without GROUP BY always returns exactly one row, even when no row
            // matches, so moveToFirst always has a row to land on.
            cursor.moveToFirst();
            lastUpdated_at = DatabaseUtility.getInt(cursor, "last_updated");
            IOUtils.closeQuietly(cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastUpdated_at;
    }

    /**
     * The date bounds are inclusive on created_at. whereCondition is extra raw SQL joined with
     * AND. subscribeOn(Schedulers.io()) makes the Callable's query run on an io thread once
     * something subscribes, and map then converts the cursor on that thread.
     */
    public Observable<List<PaymentListModel>> getPaymentsList(final long from_date, final long to_date,final String whereCondition) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String columns = TextUtils.join(",", new String[]{PaymentsContract.PaymentEntry.COLUMN_PAYMENT_ID,
                        PaymentsContract.PaymentEntry.COLUMN_MERCHANT_ID,
                        PaymentsContract.PaymentEntry.COLUMN_USER_ID,
                        PaymentsContract.PaymentEntry.COLUMN_PAYMENT_STATUS_ID
                        , PaymentsContract.PaymentEntry.COLUMN_PAYMENT_AMOUNT,
                        PaymentsContract.PaymentEntry.COLUMN_UPDATED_AT,
                        PaymentsContract.PaymentEntry.COLUMN_CUSTOM_FIELDS_DETAILS,
                        PaymentsContract.PaymentEntry.COLUMN_CREATED_AT
                        , PaymentsContract.PaymentEntry.COLUMN_PAYMENT_DATE,
                        PaymentsContract.PaymentEntry.COLUMN_TRANSACTION_DETAILS,
                        PaymentsContract.PaymentEntry.COLUMN_NAME_STATUS, PaymentsContract.PaymentEntry.COLUMN_INVOICE_NUMBER, PaymentsContract.PaymentEntry.COLUMN_NAME_LOYALTY_DISCOUNT,
                        PaymentsContract.PaymentEntry.COLUMN_ORDER_DETAILS, PaymentsContract.PaymentEntry.COLUMN_ORDER_ID});
                // Example: null or "" becomes "1", which gives "... BETWEEN 100 AND 200 AND 1" and
                // matches every row in that date range.
                String whereCond = TextUtils.isEmpty(whereCondition) ? "1" : whereCondition;
                // Locale.ENGLISH makes %d print ASCII digits whatever the device locale, which
                // keeps the numbers valid in SQL.
                String queryByDate = String.format(Locale.ENGLISH,"SELECT %s FROM %s WHERE %s BETWEEN %d AND %d AND %s"
                        , columns, PaymentsContract.PaymentEntry.TABLE_NAME, PaymentsContract.PaymentEntry.COLUMN_CREATED_AT,
                        from_date, to_date,whereCond);
                // Logs the full SQL text at warning level on every query.
                Logger.w("Query--",""+queryByDate);
                Cursor allTasks = sqLiteDatabase.rawQuery(queryByDate, null);
                return allTasks;
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }


    /**
     * Writes one row per model. Every row gets the same status argument. An empty list writes
     * nothing. The loop has no transaction around it, so each insert commits on its own.
     */
    public void savePaymentDetails(List<PaymentListModel> transactionHistoryStorage, int status) {
        SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();

        for (PaymentListModel paymentListModel : transactionHistoryStorage) {
            // getOrder() is dereferenced, so every model passed in needs a non-null Order.
            // Transactions are serialized with the same ArrayList<Transaction> type the mapper
            // uses to read them.
            writableDatabase.insertWithOnConflict(PaymentsContract.PaymentEntry.TABLE_NAME,
                    null, new PaymentListModel.Builder().paymentId(paymentListModel.getPaymentId())
                            .merchantId(paymentListModel.getMerchantId()).userId(paymentListModel.getUserId())
                            .paymentStatusId(paymentListModel.getPaymentStatusId()).paymentAmount(paymentListModel.getPaymentAmount())
                            .loyaltyDiscount(paymentListModel.getLoyaltyDiscount())
                            .updated_at(paymentListModel.getUpdatedAt())
                            .transaction(new Gson().toJson(paymentListModel.getTransactions(),
                                    new TypeToken<ArrayList<Transaction>>() {
                            }.getType())).order(paymentListModel.getOrder().toString()).orderId(paymentListModel.getOrderId())
                            .customFields(paymentListModel.getCustomFields())
                            .createdAt(paymentListModel.getCreated_at()).invoiceNumber(paymentListModel.getInvoiceNumber()).status(status).build(), CONFLICT_REPLACE);
        }

    }

}
