/*
 * Connects an IIndustriesView to an IndustriesInteractor that it creates itself. loadIndustries
 * passes this presenter as the callback, and both callback results are forwarded to the view
 * unchanged. The view must be supplied at construction, since every callback uses it.
 */
package com.valredex.payments.register.model.industries;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public class IndustriesPresenter implements IIndustriesPresenter, OnIndustriesFetched {

    private IIndustriesView iIndustriesView;
    private IndustriesInteractor interactor;

    @Override
    public void loadIndustries(int parentId) {
        interactor.loadIndustries(this, parentId);
    }

    @Override
    public void industriesLoadedSuccessfully(ArrayList<Industry> arrayList) {
        iIndustriesView.industriesLoadedSuccessfully(arrayList);
    }

    @Override
    public void failedLoadingIndustries(String error) {
        iIndustriesView.failedLoadingIndustries(error);
    }

    public IndustriesPresenter(IIndustriesView iIndustriesView) {
        this.iIndustriesView = iIndustriesView;
        interactor = new IndustriesInteractor();
    }
}
