/*
 * Serves setting values from an in-memory cache keyed by setting name, filling it from
 * UserSettingDataSource and writing changes through to it. There is one shared instance, built by
 * the first getInstance call with that call's context. Reads return cached objects when every
 * requested name is cached and otherwise query the source and cache what it emits; writes change a
 * cached entry in place and then update the database row.
 */
package com.valredex.payments.setting.model.payment_options;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.merchantDetails.IUserSettingDataSource;
import com.valredex.payments.database.merchantDetails.UserSettingDataSource;
import com.valredex.payments.model.settings.SettingOptionsParam;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class UserSettingsInteractor implements IUserSettingDataSource {
    private UserSettingDataSource source;
    private static UserSettingsInteractor INSTANCE;

    /**
     * Stores the SettingOptionsParam objects themselves, so a value set through update or
     * updateCache shows in objects handed out earlier from the cache.
     */
    private HashMap<String, SettingOptionsParam> mCachedParams;
    private static String TAG = "UserSettingsInteractor";

    private UserSettingsInteractor(Context context) {
        Log.e(TAG, "Constructor");
        source = UserSettingDataSource.getInstance(context);
        mCachedParams = new HashMap<>();
    }

    public static UserSettingsInteractor getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UserSettingsInteractor(context);
        }
        return INSTANCE;
    }

    /**
     * Only an already cached name is updated in the cache; an uncached one is not added. The row
     * for the signed-in merchant and user gets the new value and status 0.
     */
    private void update(String settingName, String value) {
        // update cache
        if (mCachedParams.containsKey(settingName)) {
            SettingOptionsParam parm = mCachedParams.get(settingName);
            parm.setValue(value);
        }

        // update database
        ContentValues values = new ContentValues();
        values.put("setting_value", value);
        values.put("status", 0);
        Gson gson = new Gson();
        Log.e(TAG, gson.toJson(values));
        source.updateSettings(values, "setting_name= ? and merchant_id= ? and user_id = ?", settingName, ValredexApplication.getInstance().getSignedInUser().getMerchantId() + "", ValredexApplication.getInstance().getSignedInUser().getId() + "");
    }

    public void updateCache(String settingName, String value) {
        // update cache
        if (mCachedParams.containsKey(settingName)) {
            SettingOptionsParam parm = mCachedParams.get(settingName);
            parm.setValue(value);
        }
    }

    public void saveSettings(String settingName, String value) {
        update(settingName, value);
    }

    @Override
    public Observable<List<SettingOptionsParam>> getSettings(List<String> settingParams) {
        Log.e("QP", "getSettings");
        // Search in cache
        boolean contains = true;
        List<SettingOptionsParam> params = new ArrayList<>();
        for (String val : settingParams) {
            if (mCachedParams.containsKey(val) == false) {
                contains = false;
                break;
            } else {
                params.add(mCachedParams.get(val));
            }
        }

        // if it contians in cache then return
        if (contains)
            return Observable.just(params);


        Observable<List<SettingOptionsParam>> observable = source.getSettings(settingParams);
        return observable.map(new Func1<List<SettingOptionsParam>, List<SettingOptionsParam>>() {
            @Override
            public List<SettingOptionsParam> call(List<SettingOptionsParam> settingOptionsParams) {
                cacheSettingParams(settingOptionsParams);
                return settingOptionsParams;
            }
        });
    }

    public void cacheSettingParams(List<SettingOptionsParam> settingOptionsParams) {
        for (SettingOptionsParam param : settingOptionsParams) {
            cacheSettingParam(param);
        }
    }

    @Override
    public void saveSettings(SettingOptionsParam param, int syncStatus, int oldValue, int newValue) {
        // The cache is updated before the source write, so reads see the new param even if that
        // write throws.
        mCachedParams.put(param.getSettingParamName(), param);
        source.saveSettings(param, syncStatus, oldValue, newValue);
    }

    @Override
    public Observable<SettingOptionsParam> getSettingsParam(String paramName) {
        // Search in cache
        if (mCachedParams.containsKey(paramName)) {
            return Observable.just(mCachedParams.get(paramName));
        } else {
            Observable<SettingOptionsParam> optionsParamObservable = source.getSettingsParam(paramName);
            return optionsParamObservable.map(new Func1<SettingOptionsParam, SettingOptionsParam>() {
                @Override
                public SettingOptionsParam call(SettingOptionsParam settingOptionsParam) {
                    cacheSettingParam(settingOptionsParam);
                    return settingOptionsParam;
                }
            });
        }
    }

    private void cacheSettingParam(SettingOptionsParam param) {
        mCachedParams.put(param.getSettingParamName(), param);
    }

    @Override
    public void clearCache() {
        mCachedParams.clear();
    }
}
