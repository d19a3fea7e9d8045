/*
 * Callbacks a view gets once the countries load or the load fails.
 */
package com.valredex.payments.customview.dialogs.country.model;

import com.valredex.payments.model.Country;

import java.util.List;

public interface ICountryView {
    void onCountyLoadedSuccess(List<Country> countries);
    void onCountyLoadedFailure(String msg);
}
