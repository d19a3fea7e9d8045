/*
 * Stores a merchant's industry choice and reads industry data, mixing listener callbacks with
 * direct return values. Saving sets the fields on the application's merchant, persists it through
 * MerchantDataSource and reports success synchronously. Loading the merchant is asynchronous, with
 * results on the main thread, while industry and category rows are read synchronously from the
 * DBHelperMerchant database.
 */
package com.valredex.payments.accounts.model.industryinfo;

import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.DBHelperMerchant;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.DatabaseHelper;
import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;
import pos.valredex.com.user_merchant.MerchantDataSource;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

class IndustryInteractor implements IIndustryInteractor {

    /**
     * Log tag taken from the runtime class's simple name.
     */
    private String TAG =  getClass().getSimpleName();

    @Override
    public void saveIndustryInfo(OnIndustryInfoSaved listener, String industry_id, String selectedIndustry, String category_id, String selectedCategory, ArrayList<Integer> list,ArrayList<String> subcatognames) {
        Log.w(TAG,"saveIndustryInfo");
        // Fields are set on the merchant that ValredexApplication.getMerchant returns, and that
        // same object is then saved.
        Merchant merchant = ValredexApplication.getInstance().getMerchant();

        // An industry_id of "-1" stores empty industry and category ids while keeping the selected
        // names and subcategories, e.g. names "Retail" and "Grocery" are saved with both ids
        // empty.
        if(industry_id.equals("-1")){
            merchant.setIndustryId("");
            merchant.setIndustry(selectedIndustry);
            merchant.setCategoryId("");
            merchant.setCategory(selectedCategory);
            merchant.setSubcategory(list);
            merchant.setSubcategoryNames(subcatognames);

            MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(merchant,0);

            listener.onVerificationSuccess(true);
        }else {

            // Any other id stores both ids as given, together with the same names and subcategory
            // lists.
            merchant.setIndustryId(industry_id);
            merchant.setIndustry(selectedIndustry);
            merchant.setCategoryId(category_id);
            merchant.setCategory(selectedCategory);
            merchant.setSubcategory(list);
            merchant.setSubcategoryNames(subcatognames);

            MerchantDataSource.getInstance(ValredexApplication.getInstance()).saveMerchant(merchant,0);

            listener.onVerificationSuccess(true);
        }
    }

    @Override
    public void readMerchantDetails(final OnIndustryInfoSaved listener, int userId) {
        Log.w(TAG,"readMerchantDetails");
        // Emitted merchants arrive on the main thread; errors are only printed, so on failure
        // merchantDetailsLoaded is never called.
        MerchantDataSource.getInstance(ValredexApplication.getInstance())
                .getMerchant("merchant_id = "+userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Merchant>() {
                    @Override
                    public void call(Merchant merchant) {
                        listener.merchantDetailsLoaded(merchant);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public ArrayList<Industry> readMerchantIndustry(OnIndustryInfoSaved listener, String where) {
        Log.w(TAG,"readMerchantIndustry");

        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication.getInstance());
        // The where string is used as given, e.g. "industry_id = '5'", and the helper's list is
        // returned as is; IndustryPresenter checks it for null and emptiness.
        ArrayList<Industry> data = databaseHelper.readIndustryWithCondition(databaseHelper.getReadableDatabase(), where);
        return data;
    }

    @Override
    public ArrayList<Industry> readMerchantCategory(OnIndustryInfoSaved addIndustryInfoFragment, String where) {

        DatabaseHelper databaseHelper = DBHelperMerchant.getInstance(ValredexApplication
                .getInstance());
        // Categories are read with the same readIndustryWithCondition call, differing only by the
        // where clause; the listener argument is not used.
        ArrayList<Industry> data = databaseHelper.readIndustryWithCondition(databaseHelper.getReadableDatabase(), where);
        return data;

    }

}
