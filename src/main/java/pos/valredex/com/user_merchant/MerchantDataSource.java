/*
 * Reads and writes the merchant table through a DatabaseHelper, with one asynchronous read and two
 * synchronous writes. getMerchant wraps a raw SELECT in an RxJava Observable subscribed on the io
 * scheduler, then maps the cursor to a Merchant with a mapper function built in the constructor.
 * The read path shares the sqLiteDatabase field: the query callable opens the database into it and
 * the mapper closes it after copying the row, so the callable has to run before the mapper.
 * saveMerchant and updateMerchant each open a writable database, write to it and close it before
 * returning.
 */
package pos.valredex.com.user_merchant;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import com.valredex.payments.database.preferences.IOUtils;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MerchantDataSource {
    private Context context;
    /**
     * Set by the query callable in getMerchant and closed by the mapper, so it holds the database
     * of the most recent read.
     */
    private SQLiteDatabase sqLiteDatabase;
    private DatabaseHelper databaseHelper;
    /**
     * Turns a query cursor into a Merchant and closes both the cursor and the database on either
     * path.
     */
    private Func1<Cursor,Merchant>mTaskMapperFunction;

    private MerchantDataSource(Context context){
        this.context = context;
        databaseHelper = new DatabaseHelper(context);

        // Reads only the first row; any further rows that a broad selection matches are ignored.
        mTaskMapperFunction = new Func1<Cursor, Merchant>() {
            @Override
            public Merchant call(Cursor cursor) {

                // An empty result yields a Merchant from the no-argument constructor, not an
                // error, so subscribers get default field values rather than an empty Observable.
                if(!cursor.moveToFirst()){

                    IOUtils.closeQuietly(cursor);
                    if(sqLiteDatabase!=null){
                        sqLiteDatabase.close();
                    }
                    return new Merchant();
                }

                // Every column read here has to be in the projection built in getMerchant, or
                // getColumnIndexOrThrow throws IllegalArgumentException; both lists hold the same
                // fifteen columns.
                int merchantId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_MERCHANT_ID));
                int planId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_PLAN_ID));
                int businessId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_BUSINESS_TYPE_ID));
                String industryId = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_INDUSTRY_ID));
                String industryName = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_INDUSTRY_NAME));
                String categoryId = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_CATEGORY_ID));
                String categoryName = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_CATEGORY_NAME));
                int subCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_SUB_CATEGORY_ID));
                int stateId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_STATE_ID));
                int cityId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_CITY_ID));
                int areaId = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_AREA_ID));
                int revenueYearly = cursor.getInt(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_YEARLY_REVENUE));
                String companyName = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_COMPANY_NAME));
                String panNumber = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_PAN_NUMBER));
                String countryCode = cursor.getString(cursor.getColumnIndexOrThrow(MerchantContract.MerchantEntry.COLUMN_NAME_COUNTRY_CODE));

                Merchant merchant = new Merchant();
                merchant.setMerchantId(merchantId);
                merchant.setPlanId(planId);
                merchant.setBusinessTypeId(businessId);
                merchant.setIndustryId(industryId);
                merchant.setIndustry(industryName);
                merchant.setCategoryId(categoryId);
                merchant.setCategory(categoryName);
                merchant.setSubcategoryId(subCategoryId);
                merchant.setStateId(stateId);
                merchant.setCityId(cityId);
                merchant.setAreaId(areaId);
                merchant.setMerchantYearlyRevenue(revenueYearly);
                merchant.setMerchantCompanyName(companyName);
                merchant.setMerchantPANCode(panNumber);
                merchant.setCountryCode(countryCode);

                // The cursor and database are closed only after every field is copied, because a
                // closed cursor can no longer be read.
                IOUtils.closeQuietly(cursor);
                if(sqLiteDatabase!=null){
                    sqLiteDatabase.close();
                }
                return merchant;

            }
        };
    }

    /**
     * Each call builds a new instance with its own DatabaseHelper and mapper; nothing is cached.
     */
    public static MerchantDataSource getInstance(Context context) {
        return new MerchantDataSource(context);
    }

    /**
     * selection is pasted verbatim after WHERE: "merchant_id = 7" gives SELECT
     * merchant_id,merchant_planId,...,merchant_country_code FROM merchant_table WHERE merchant_id
     * = 7. An empty string leaves a bare WHERE and the statement fails, while null becomes the
     * text null, which matches no rows and so maps to an empty Merchant.
     */
    public Observable<Merchant> getMerchant(String selection){

        return DatabaseHelper.makeObservable(new Callable<Cursor>() {
            @Override
            public Cursor call() throws Exception {
                // Kept in the field rather than a local variable so that the mapper, which runs
                // afterwards, can close it.
                sqLiteDatabase = databaseHelper.getReadableDatabase();
                String[] tasks_columns = new String[]{
                        MerchantContract.MerchantEntry.COLUMN_NAME_MERCHANT_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_PLAN_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_BUSINESS_TYPE_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_INDUSTRY_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_INDUSTRY_NAME,
                        MerchantContract.MerchantEntry.COLUMN_NAME_CATEGORY_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_CATEGORY_NAME,
                        MerchantContract.MerchantEntry.COLUMN_NAME_SUB_CATEGORY_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_STATE_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_CITY_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_AREA_ID,
                        MerchantContract.MerchantEntry.COLUMN_NAME_YEARLY_REVENUE,
                        MerchantContract.MerchantEntry.COLUMN_NAME_COMPANY_NAME,
                        MerchantContract.MerchantEntry.COLUMN_NAME_PAN_NUMBER,
                        MerchantContract.MerchantEntry.COLUMN_NAME_COUNTRY_CODE
                };
                String query = String.format("SELECT %s FROM %s WHERE %s",
                        TextUtils.join(",", tasks_columns),
                        MerchantContract.MerchantEntry.TABLE_NAME, selection);
                // No bind arguments are passed, because the selection already carries its values.
                return sqLiteDatabase.rawQuery(query, null);
            }
        }).subscribeOn(Schedulers.io())
                .map(mTaskMapperFunction);
    }

    /**
     * Copies each field of merchant and adds the separate status argument, then writes one row.
     */
    public void saveMerchant(Merchant merchant, int status){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();
        Merchant.Builder builder = new Merchant.Builder();
        ContentValues contentValues = builder.merchantId(merchant.getMerchantId())
                .planId(merchant.getPlanId())
                .businessTypeId(merchant.getBusinessTypeId())
                .industryId(merchant.getIndustryId())
                .industryName(merchant.getIndustry())
                .categoryId(merchant.getCategoryId())
                .categoryName(merchant.getCategory())
                .subCategoryId(merchant.getSubcategoryId())
                .stateId(merchant.getStateId())
                .cityId(merchant.getCityId())
                .areaId(merchant.getAreaId())
                .merchantYearlyRevenue(merchant.getMerchantYearlyRevenue())
                .merchantCompanyName(merchant.getMerchantCompanyName())
                .merchantPANCode(merchant.getMerchantPANCode())
                .countryCode(merchant.getCountryCode())
                .status(status)
                .build();

        // CONFLICT_REPLACE deletes any row with the same merchant_id and inserts this one, so
        // saving again overwrites every column with the values built here; the returned row id,
        // which is -1 on failure, is discarded.
        database.insertWithOnConflict(MerchantContract.MerchantEntry.TABLE_NAME,null,contentValues,SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    /**
     * Changes only the columns whose keys appear in contentValues, on the row whose merchant_id
     * equals merchantId; for 42 the where clause is "merchant_id = 42". If no row matches, nothing
     * changes, and the affected-row count is not returned.
     */
    public void updateMerchant(ContentValues contentValues, int merchantId){
        SQLiteDatabase database = databaseHelper.getWritableDatabase();

        database.update(MerchantContract.MerchantEntry.TABLE_NAME,contentValues, MerchantContract.MerchantEntry.COLUMN_NAME_MERCHANT_ID +" = "+merchantId,null);

        database.close();
    }


    /**
     * Closes the helper itself; the read and write paths already close each database they open.
     */
    public void close(){
        if(databaseHelper!=null){
            databaseHelper.close();
        }
    }
}
