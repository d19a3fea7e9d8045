/*
 * Connects the business-info view to BusinessAccountInteractor: view requests go to the interactor
 * with this presenter as the listener, and the interactor's callbacks are passed back to the view.
 */
package com.valredex.payments.accounts.model.businessinfo;

import pos.valredex.com.user_merchant.Merchant;

public class BusinessAccountPresenter implements IBusinessInfoPresenter, OnBusinessInfoSaved {

    private IBusinessAccountView businessInfoView;
    private BusinessAccountInteractor interactor;

    public BusinessAccountPresenter(IBusinessAccountView businessInfoView) {
        this.businessInfoView = businessInfoView;
        this.interactor = new BusinessAccountInteractor();

    }

    @Override
    public void validatedBusinessInfo(Merchant merchant,String authKey) {
        // The indicator shown here is hidden again by onVerificationFailed or
        // onVerificationSuccess, one of which the interactor calls before validatedBusinessInfo
        // returns.
        businessInfoView.displayLoading();
        interactor.validatedBusinessInfo(this, merchant,authKey);
    }

    @Override
    public void readMerchantDetails(int userID) {
        interactor.readMerchantDetails(this,userID);
    }

    @Override
    public void onVerificationFailed(String message) {
        businessInfoView.hideLoading();
        businessInfoView.onVerificationFailed(message);
    }

    @Override
    public void onVerificationSuccess(boolean success) {
        businessInfoView.hideLoading();
        businessInfoView.onVerificationSuccess(success);
    }


    @Override
    public void merchantDetailsLoaded(Merchant merchant) {
        businessInfoView.OnMerchantDetailsLoaded(merchant);
    }
}
