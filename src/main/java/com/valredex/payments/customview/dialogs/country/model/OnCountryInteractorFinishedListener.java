/*
 * Callbacks through which the interactor hands back the parsed countries or a failure message.
 */
package com.valredex.payments.customview.dialogs.country.model;

import com.valredex.payments.model.Country;

import java.util.List;

interface OnCountryInteractorFinishedListener {
    void onSuccess(List<Country> countries);
    void onFailure(String msg);
}
