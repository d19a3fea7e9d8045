/*
 * Reads and writes product variant rows in the SQLite table defined by VariantContract. getVariant
 * wraps a raw query in an RxJava Observable and maps the resulting Cursor to Variant objects
 * through a mapper built in the constructor, while the synchronous helpers query directly and
 * close their own cursors. Some methods take the SQLiteDatabase from the caller, so they can run
 * on the caller's connection; the others open the writable database from DBHelper themselves.
 * getVariant skips rows whose status equals Utility.DELETE, getDeletedVariantId returns only those
 * rows, and saveVariant always writes status 1.
 */
package com.valredex.payments.database.products.varaint;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.inventory.Variant;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;

public class VariantDataSource {

    /**
     * Supplies the writable database for the methods that are not handed one.
     */
    private DBHelper databaseHelper;
    /**
     * Built once per instance and reused by every getVariant call.
     */
    private Func1<Cursor , ArrayList<Variant> > mTaskMapperFunction;


    /**
     * Each call builds a new instance and a new mapper; any state shared between callers lives in
     * whatever DBHelper.getInstance returns.
     */
    public static VariantDataSource getInstance(Context context) {
        return new VariantDataSource(context);
    }

    private VariantDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, ArrayList<Variant>>() {
            @Override
            public ArrayList<Variant> call(Cursor cursor) {

                ArrayList<Variant> variants = new ArrayList<>();
                // moveToNext starts before the first row, so each row is visited once, and an
                // empty cursor gives an empty list. Columns are read by name, so the SELECT order
                // in getVariant need not match these calls.
                while(cursor.moveToNext()){
                    Variant variant = new Variant();
                    variant.setId(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_VARIANT_ID));
                    variant.setProductId(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_PRODUCT_ID));
                    variant.setAttribute1(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_1));
                    variant.setAttribute2(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_2));
                    variant.setAttribute3(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_3));
                    variant.setAttribute4(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_4));
                    variant.setAttribute5(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_5));
                    variant.setAttribute6(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_6));
                    variant.setAttribute7(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_7));
                    variant.setAttribute8(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_8));
                    variant.setAttribute9(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_9));
                    variant.setAttribute10(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_10));
                    variant.setAttribute11(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_11));
                    variant.setAttribute12(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_12));
                    variant.setAttribute13(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_13));
                    variant.setAttribute14(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_14));
                    variant.setAttribute15(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_15));
                    variant.setAttribute16(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_16));
                    variant.setAttribute17(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_17));
                    variant.setAttribute18(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_18));
                    variant.setAttribute19(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_19));
                    variant.setAttribute20(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_20));
                    variant.setAttribute21(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_21));
                    variant.setSku(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_SKU));
                    variant.setHsnCode(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_VARIANT_HSN_CODE));
                    variant.setUpc(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_VARIANT_UPC));
                    variant.setName(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_VARIANT_NAME));
                    // Numeric columns go through getDouble, matching the REAL columns they are
                    // stored in.
                    variant.setInventory(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_INVENTORY));
                    variant.setThreshold(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_THRESHOLD));
                    variant.setBuyingPrice(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_BUYING_PRICE));
                    variant.setSellingPrice(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_SELLING_PRICE));
                    variant.setMrp(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_MRP));
                    variant.setDiscount(DatabaseUtility.getDouble(cursor , VariantContract.VariantEntry.COLUMN_NAME_DISCOUNT));
                    variant.setDiscountType(DatabaseUtility.getString(cursor , VariantContract.VariantEntry.COLUMN_NAME_DISCOUNT_TYPE));
                    // merchant_id, updated_at and status are selected by getVariant but are not
                    // copied into the Variant.
                    variants.add(variant);
                }

                // The mapper owns the cursor and closes it after the last row, so the cursor
                // cannot be used again after mapping.
                IOUtils.closeQuietly(cursor);
                return variants;
            }
        };
    }


    /**
     * The query runs inside the Callable handed to DatabaseHelper.makeObservable, and the returned
     * cursor is then turned into a list by mTaskMapperFunction. whereCondition is inserted
     * verbatim as SQL text, so it must be a complete boolean expression with its values already
     * written in.
     */
    public Observable<ArrayList<Variant> > getVariant(final String whereCondition , final SQLiteDatabase database ) {

        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                // The result has the form SELECT columns FROM product_variant_table WHERE
                // whereCondition AND status != Utility.DELETE. whereCondition is not wrapped in
                // parentheses, so a caller using OR must add them itself: AND binds tighter, and
                // the status filter would otherwise apply only to the last OR branch.
                String sqlQuery = String.format("SELECT %s FROM %s WHERE %s AND %s",
                        TextUtils.join("," , new String[]{
                                VariantContract.VariantEntry.COLUMN_NAME_VARIANT_ID,
                                VariantContract.VariantEntry.COLUMN_NAME_PRODUCT_ID,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_1,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_2,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_3,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_4,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_5,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_6,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_7,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_8,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_9,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_10,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_11,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_12,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_13,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_14,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_15,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_16,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_17,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_18,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_19,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_20,
                                VariantContract.VariantEntry.COLUMN_NAME_ATTRIBUTE_21,
                                VariantContract.VariantEntry.COLUMN_NAME_VARIANT_NAME,
                                VariantContract.VariantEntry.COLUMN_NAME_SKU,
                                VariantContract.VariantEntry.COLUMN_NAME_VARIANT_HSN_CODE,
                                VariantContract.VariantEntry.COLUMN_NAME_VARIANT_UPC,
                                VariantContract.VariantEntry.COLUMN_NAME_THRESHOLD,
                                VariantContract.VariantEntry.COLUMN_NAME_INVENTORY,
                                VariantContract.VariantEntry.COLUMN_NAME_SELLING_PRICE,
                                VariantContract.VariantEntry.COLUMN_NAME_BUYING_PRICE,
                                VariantContract.VariantEntry.COLUMN_NAME_MRP,
                                VariantContract.VariantEntry.COLUMN_NAME_DISCOUNT,
                                VariantContract.VariantEntry.COLUMN_NAME_DISCOUNT_TYPE,
                                VariantContract.VariantEntry.COLUMN_NAME_MERCHANT_ID,
                                VariantContract.VariantEntry.COLUMN_NAME_UPDATED_AT,
                                VariantContract.VariantEntry.COLUMN_NAME_STATUS

                        }),
                        VariantContract.VariantEntry.TABLE_NAME,
                        whereCondition, VariantContract.VariantEntry.COLUMN_NAME_STATUS + " != " + Utility.DELETE);

                // No bind arguments are passed, so every value must already be in the query text.
                return database.rawQuery(sqlQuery, null);
            }
        }).map(mTaskMapperFunction);
    }


    /**
     * Runs the caller's complete query and returns the product_inventory value of its first row,
     * so the query must select a column with exactly that name. With no rows it returns 0.0. For
     * example, a query matching two rows whose inventories are 4.5 and 7 returns 4.5, and the
     * second row is ignored.
     */
    public double getVariantAvailableQuantityCount(String sqlQuery) {
        double count = 0.0;
        // Uses DBHelper's database rather than one passed in by the caller.
        SQLiteDatabase sqLiteDatabase = databaseHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sqlQuery,null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToNext())
                count = DatabaseUtility.getDouble(cursor, VariantContract.VariantEntry.COLUMN_NAME_INVENTORY);
        }

        // Reached whether or not a row was read, so the cursor is closed on the empty path too.
        IOUtils.closeQuietly(cursor);

        return count;
    }


    /**
     * Builds the values through Variant.Builder, taking merchantId from the argument and fixing
     * status to 1, then inserts with CONFLICT_REPLACE. If a row with the same variant_id exists,
     * SQLite deletes it and inserts this one, so any column missing from the built values ends up
     * NULL instead of keeping its old value. The caller's database is used, so the write happens
     * on the caller's connection.
     */
    public void saveVariant(Variant variant , int merchantId , SQLiteDatabase database ){
        database.insertWithOnConflict(VariantContract.VariantEntry.TABLE_NAME , null,
                new Variant.Builder().id(variant.getId())
                        .productId(variant.getProductId())
                        .merchantId(merchantId)
                        .attribute1(variant.getAttribute1())
                        .attribute2(variant.getAttribute2())
                        .attribute3(variant.getAttribute3())
                        .attribute4(variant.getAttribute4())
                        .attribute5(variant.getAttribute5())
                        .attribute6(variant.getAttribute6())
                        .attribute7(variant.getAttribute7())
                        .attribute8(variant.getAttribute8())
                        .attribute9(variant.getAttribute9())
                        .attribute10(variant.getAttribute10())
                        .attribute11(variant.getAttribute11())
                        .attribute12(variant.getAttribute12())
                        .attribute13(variant.getAttribute13())
                        .attribute14(variant.getAttribute14())
                        .attribute15(variant.getAttribute15())
                        .attribute16(variant.getAttribute16())
                        .attribute17(variant.getAttribute17())
                        .attribute18(variant.getAttribute18())
                        .attribute19(variant.getAttribute19())
                        .attribute20(variant.getAttribute20())
                        .attribute21(variant.getAttribute21())
                        .sku(variant.getSku())
                        .upc(variant.getUpc())
                        .hsnCode(variant.getHsnCode())
                        .threshold(variant.getThreshold())
                        .inventory(variant.getInventory())
                        .sellingPrice(variant.getSellingPrice())
                        .buyingPrice(variant.getBuyingPrice())
                        .mrp(variant.getMrp())
                        .name(variant.getName())
                        .discount(variant.getDiscount())
                        .discountType(variant.getDiscountType())
                        .status(1)
                        .build(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Returns the variant_id of every row for productId whose status equals Utility.DELETE, in
     * cursor order; if nothing matches, the list is empty.
     */
    public List<String> getDeletedVariantId(String productId ){
        List<String>  deletedVariantsId = new ArrayList<>();
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        String query = "Select " + VariantContract.VariantEntry.COLUMN_NAME_VARIANT_ID +" " +
                "FROM " + VariantContract.VariantEntry.TABLE_NAME + " WHERE " + VariantContract.VariantEntry.COLUMN_NAME_STATUS + " = " + Utility.DELETE +
                 " AND " + VariantContract.VariantEntry.COLUMN_NAME_PRODUCT_ID + " = ?";

        Logger.v("VariantDataSource" , "QUERY :" + query);

        // productId is bound as an argument; String.valueOf turns a null id into the text null,
        // which then only matches a stored product_id of exactly that text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(productId)});
        while(cursor.moveToNext()){
            // Index 0 is variant_id because it is the only selected column.
            deletedVariantsId.add(cursor.getString(0));
        }
        IOUtils.closeQuietly(cursor);
        return deletedVariantsId;
    }



    /**
     * Applies contentValues only to the row matching both productId and variantId. If no row
     * matches the pair, nothing changes and no error is raised, because the count returned by
     * update is ignored.
     */
    public void updateVariant(ContentValues contentValues , String productId , String variantId){
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.update(VariantContract.VariantEntry.TABLE_NAME, contentValues,
                VariantContract.VariantEntry.COLUMN_NAME_PRODUCT_ID + " = ? AND " +
                        VariantContract.VariantEntry.COLUMN_NAME_VARIANT_ID + " = ?" ,
                new String[]{String.valueOf(productId), String.valueOf(variantId)});
    }

    /**
     * Physically removes every variant row for the product on the caller's database. This differs
     * from the status-based filtering in the read methods: afterwards the rows are gone and
     * getDeletedVariantId can no longer return them.
     */
    public void  deleteVariantForProductId(String productId , SQLiteDatabase database ){
        database.delete(VariantContract.VariantEntry.TABLE_NAME, VariantContract.VariantEntry.COLUMN_NAME_PRODUCT_ID + " = ?",
                new String[]{String.valueOf(productId)});
    }

    /**
     * Sets product_inventory to an absolute value rather than adding a change to it. quantity is
     * written into the SQL as Java's double text, so 3 becomes 3.0, while the variant id is bound
     * as an argument. A variant id with no row changes nothing.
     */
    public void updateInventory(double quantity , String varintId ){

        String query = "UPDATE "  + VariantContract.VariantEntry.TABLE_NAME + " SET " +
                VariantContract.VariantEntry.COLUMN_NAME_INVENTORY + " = " +  quantity +
                " WHERE " + VariantContract.VariantEntry.COLUMN_NAME_VARIANT_ID  +
                " = ?";
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.execSQL(query, new Object[]{String.valueOf(varintId)});
    }

}
