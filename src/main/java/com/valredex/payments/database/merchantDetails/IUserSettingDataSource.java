/*
 * Declares the operations for reading settings by name (returned as Observables), saving one
 * setting for a merchant and user, and clearing a cache, all implemented by UserSettingDataSource.
 */
package com.valredex.payments.database.merchantDetails;

import com.valredex.payments.model.settings.SettingOptionsParam;

import java.util.List;

import rx.Observable;

public interface IUserSettingDataSource {
    Observable<List<SettingOptionsParam>> getSettings(List<String> settingName);

    // Inserts data into the DB
    void saveSettings(SettingOptionsParam settingOptionsParams,int status,int merchantId,int userId);

    Observable<SettingOptionsParam> getSettingsParam(String settingName);

    // Clear cache
    void clearCache();
}
