/*
 * Sends load requests to a CountryInteractor it creates with itself as listener. It passes the
 * interactor's success or failure results unchanged to the view given at construction.
 */
package com.valredex.payments.customview.dialogs.country.model;

import com.valredex.payments.model.Country;

import java.util.List;

public class CountryPresenter implements ICountryPresenter, OnCountryInteractorFinishedListener {

    private ICountryView view;
    private CountryInteractor interactor;

    public CountryPresenter(ICountryView view) {
        this.view = view;
        interactor = new CountryInteractor(this);
    }

    @Override
    public void loadCountries(String code) {
        interactor.loadCountries(code);
    }

    @Override
    public void onSuccess(List<Country> countries) {
        view.onCountyLoadedSuccess(countries);
    }

    @Override
    public void onFailure(String msg) {
        view.onCountyLoadedFailure(msg);
    }
}
