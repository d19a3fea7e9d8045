/*
 * Saves the merchant's isSecurityQuestionRequired setting. It writes to the database on an io
 * thread, then updates the in-memory settings cache and reports back on the main thread. The
 * callback learns the outcome only after both steps finish.
 */
package com.valredex.payments.main.model.dialogsecurity;

import android.content.ContentValues;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.setting.model.payment_options.UserSettingsInteractor;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DialogSecurityInteractor implements IDialogSecurityInteractor {

    @Override
    public void saveIsSecurityQuestionRequired(String response, final DialogSecurityPresenter.ISecurityConfirmedConfirmedCallback iSecurityConfirmedConfirmedCallback) {
        // fromCallable runs the database update only once the chain below subscribes, and
        // subscribeOn moves that work off the main thread.
        Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LoggedInMerchant loggedInMerchant=new LoggedInMerchant();
                UserSettingDataSource userSettingDataSource=  UserSettingDataSource.getInstance(ValredexApplication.getInstance());
                ContentValues contentValues=new ContentValues();
                // The row is written with status 0 alongside the new value.
                contentValues.put("status",0);
                contentValues.put("setting_value",response);
                // The where clause matches one setting row by name, merchant id and user id, with
                // the ids turned into strings by concatenating them with an empty string.
                userSettingDataSource.updateSettings(contentValues, "setting_name= ? and merchant_id= ? and user_id = ?", "isSecurityQuestionRequired", ""+loggedInMerchant.getMerchantId(), ""+loggedInMerchant.getUserId());
                return "";
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {

            @Override
            public void call(Object s) {

                // The cache is updated only after the write succeeded, so cache and database stay
                // in step; on failure neither the cache nor the caller's success path is touched.
                UserSettingsInteractor.getInstance(ValredexApplication.getInstance()).updateCache("isSecurityQuestionRequired",response);
                iSecurityConfirmedConfirmedCallback.SecurityResponseSuccess();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any exception from the update lands here, and the caller gets a fixed
                // user-facing message instead of the exception.
                throwable.printStackTrace();
                iSecurityConfirmedConfirmedCallback.SecurityResponsefailed("Unable to update,Please try again");
            }
        });


    }
}
