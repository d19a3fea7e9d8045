/*
 * Contract for starting a country load for a given country code.
 */
package com.valredex.payments.customview.dialogs.country.model;

interface ICountryPresenter {
    void loadCountries(String code);
}
