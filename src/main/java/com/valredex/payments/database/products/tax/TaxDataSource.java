/*
 * Reads and writes tax rows in the local database and links them to products through the relation
 * table. Every read builds a raw query from TaxContract names, runs it on a readable database from
 * DBHelper and passes the cursor to mapCursorToList, which fills Tax objects and closes the
 * cursor. getTaxes runs its query through an Observable on the io scheduler, while the other reads
 * run on the calling thread. The sqLiteDatabase field is overwritten by each read, so it holds
 * only the latest handle.
 */
package com.valredex.payments.database.products.tax;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valredex.payments.database.DBHelper;
import com.valredex.payments.database.preferences.IOUtils;
import com.valredex.payments.model.inventory.Tax;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pos.valredex.com.database.DatabaseUtility;
import pos.valredex.com.user_merchant.DatabaseHelper;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaxDataSource {

    /**
     * The databaseHelper database. This is a reference maintained by the databaseHelper helper. Do
     * NOT create, open or close this database.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * The instance of the databaseHelper helper.
     */
    private DBHelper databaseHelper;

    /**
     * Wraps mapCursorToList so that getTaxes can turn its cursor into a list with map(); the
     * cursor is closed inside.
     */
    private Func1<Cursor,List<Tax>> mTaskMapperFunction;

    private TaxDataSource(Context context) {
        databaseHelper = DBHelper.getInstance(context);
        mTaskMapperFunction = new Func1<Cursor, List<Tax>>() {
            @Override public List<Tax> call(Cursor cursor) {
                return mapCursorToList(cursor);
            }
        };
    }

    /**
     * Walks the cursor to its end and builds one Tax per row, reading columns by name, then closes
     * the cursor, so callers must not use it afterwards. An empty result gives an empty list. The
     * query must select each column read here; merchant_id and _ID are not read.
     */
    private ArrayList<Tax> mapCursorToList(Cursor rawQuery) {
        ArrayList<Tax> taxes = new ArrayList<>();

        while (rawQuery.moveToNext()) {
            Tax tax = new Tax();
            tax.setTaxId(DatabaseUtility.getInt(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_ID));
            tax.setUpdated_at(DatabaseUtility.getInt(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_UPDATED_AT));
            tax.setTaxServiceIncluded(DatabaseUtility.getInt(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_INCLUDED_SERVICE));
            tax.setTaxName(DatabaseUtility.getString(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_NAME));
            tax.setTaxValue(DatabaseUtility.getDouble(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_VALUE));
            tax.setTaxMode(DatabaseUtility.getString(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_MODE));
            tax.setTaxType(DatabaseUtility.getString(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_TYPE));
            tax.setTaxScope(DatabaseUtility.getString(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_SCOPE));
            tax.setStatus(DatabaseUtility.getInt(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_STATUS));
            tax.setTaxRuleApplyFor(DatabaseUtility.getString(rawQuery, TaxContract.TaxEntry.COLUMN_NAME_TAX_APPLICABLE));

            taxes.add(tax);
        }
        IOUtils.closeQuietly(rawQuery);
        return taxes;
    }

    /**
     * Each call builds a new instance; nothing is cached here.
     */
    public static TaxDataSource getInstance(Context context) {
        return new TaxDataSource(context);
    }

    /**
     * Joins the tax and relation tables on tax id and keeps the rows for the given product, so a
     * product linked to two taxes yields two Tax objects and an unlinked product yields an empty
     * list. productId is bound as a parameter and is not spliced into the SQL.
     */
    public ArrayList<Tax> getTaxesBasedOnProductId(String productId) {
        this.sqLiteDatabase = databaseHelper.getReadableDatabase();

        String query = "Select * from " +TaxContract.TaxEntry.TABLE_NAME + " as td , " + TaxRelationContract.TaxRelationEntry.TABLE_NAME  + " as tr " +
                "where td." + TaxContract.TaxEntry.COLUMN_NAME_TAX_ID
                + " = tr." + TaxRelationContract.TaxRelationEntry.COLUMN_NAME_TAX_ID + " and tr." +
                TaxRelationContract.TaxRelationEntry.COLUMN_NAME_PRODUCT_ID + " = ?";

        Cursor rawQuery = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(productId)});
        return mapCursorToList(rawQuery);

    }

    /**
     * Removes only the tax row; relation rows that name this tax id stay, unlike in
     * deleteTaxForId.
     */
    public void deleteTax(int taxId){
        databaseHelper.getWritableDatabase().delete(TaxContract.TaxEntry.TABLE_NAME,TaxContract.TaxEntry.COLUMN_NAME_TAX_ID + " = " + taxId,null);
    }

    /**
     * The query runs on the io scheduler when the Observable is subscribed. whereCondition goes
     * into the SQL as is and must be a full expression, e.g. "tax_status = 1" gives SELECT
     * product_tax_id,... FROM product_tax_table WHERE tax_status = 1.
     */
    public Observable<List<Tax>> getTaxes(final String whereCondition) {
        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override public Cursor call() throws Exception {
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                // Selects the ten columns that mapCursorToList reads; their order does not matter
                // because the mapper reads by name.
                final String query = String.format("SELECT %s FROM %s WHERE %s", TextUtils.join(",", new String[] {
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_ID,
                        TaxContract.TaxEntry.COLUMN_NAME_UPDATED_AT,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_NAME,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_VALUE,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_MODE,
                        TaxContract.TaxEntry.COLUMN_NAME_STATUS,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_INCLUDED_SERVICE,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_TYPE,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_SCOPE,
                        TaxContract.TaxEntry.COLUMN_NAME_TAX_APPLICABLE
                }), TaxContract.TaxEntry.TABLE_NAME, whereCondition);
                return sqLiteDatabase.rawQuery(query, null);
            }
        }).subscribeOn(Schedulers.io()).map(mTaskMapperFunction);
    }

    /**
     * Runs the same query as getTaxes on the calling thread. Any exception is printed and null is
     * returned, so callers must check for null as well as for an empty list.
     */
    public List<Tax> getTaxesSync(final String whereCondition){
        this.sqLiteDatabase = databaseHelper.getReadableDatabase();
        try{
            final String query = String.format("SELECT %s FROM %s WHERE %s", TextUtils.join(",", new String[] {
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_ID,
                    TaxContract.TaxEntry.COLUMN_NAME_UPDATED_AT,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_NAME,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_VALUE,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_MODE,
                    TaxContract.TaxEntry.COLUMN_NAME_STATUS,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_SCOPE,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_INCLUDED_SERVICE,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_TYPE,
                    TaxContract.TaxEntry.COLUMN_NAME_TAX_APPLICABLE

            }), TaxContract.TaxEntry.TABLE_NAME, whereCondition);

            return  mapCursorToList(sqLiteDatabase.rawQuery(query, null));
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the tax fields plus the given merchantId into ContentValues through the Builder, then
     * inserts with conflict replace, so saving a tax id that is already stored replaces that row
     * and does not fail.
     */
    public void saveTax(Tax tax, int merchantId){
        ContentValues values = new Tax.Builder().id(tax.getTaxId())
                .merchantId(merchantId)
                .name(tax.getTaxName())
                .value(tax.getTaxValue())
                .mode(tax.getTaxMode())
                .type(tax.getTaxType())
                .serviceIncluded(tax.getTaxServiceIncluded())
                .updated_at(tax.getUpdated_at())
                .status(tax.getStatus())
                .scope(tax.getTaxScope())
                .applicableFor(tax.getTaxRuleApplyFor())
                .build();

        databaseHelper.getWritableDatabase().insertWithOnConflict(TaxContract.TaxEntry.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Updates the row whose product_tax_id equals taxId. With conflict replace, a new tax id that
     * clashes with another row's unique tax id deletes that other row.
     */
    public void updateTax(ContentValues values, int taxId){
        databaseHelper.getWritableDatabase().updateWithOnConflict(TaxContract.TaxEntry.TABLE_NAME, values, TaxContract.TaxEntry.COLUMN_NAME_TAX_ID + " = " + taxId, null, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Deletes the relation rows before the tax row, so no relation is left pointing at a tax that
     * is gone.
     */
    public void deleteTaxForId(int taxId){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete(TaxRelationContract.TaxRelationEntry.TABLE_NAME,TaxRelationContract.TaxRelationEntry.COLUMN_NAME_TAX_ID + " = " + taxId,null);
        database.delete(TaxContract.TaxEntry.TABLE_NAME,TaxContract.TaxEntry.COLUMN_NAME_TAX_ID + " = " + taxId,null);
    }

    /**
     * Clears both tables, the relation table first for the same reason as in deleteTaxForId.
     */
    public void deleteAllTax(){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        database.delete(TaxRelationContract.TaxRelationEntry.TABLE_NAME,null,null);
        database.delete(TaxContract.TaxEntry.TABLE_NAME,null,null);
    }

}
