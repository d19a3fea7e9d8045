/*
 * Connects a business-information screen to BusinessInfoInteractor. Validation requests go to the
 * interactor with this presenter as the OnBusinessInfoVerified listener, and the two listener
 * callbacks are passed straight to the view. State fetching goes to the interactor with no
 * listener, so it sends nothing back to the view.
 */
package com.valredex.payments.register.model.businessInfo;

public class BusinessInfoPresenter implements IBusinessInfoPresenter, OnBusinessInfoVerified {

    private BusinessInfoInteractor interactor;
    private IBusinessInfoView businessInfoView;

    public BusinessInfoPresenter(IBusinessInfoView businessInfoView){
        this.businessInfoView = businessInfoView;
        this.interactor = new BusinessInfoInteractor();
    }

    @Override
    public void validateBusinessInfoData(String companyName, String businessType, String panNumber, String yearlyRevenue, boolean verifyPanNumber) {
        interactor.validateBusinessInfoData(this, companyName, businessType, panNumber,yearlyRevenue, verifyPanNumber);
    }

    @Override
    public void fetchStateForCountryCode(String countryCode) {
        interactor.fetchStatesForCountry(countryCode);
    }

    @Override
    public void onVerificationFailed(String message) {
        businessInfoView.businessInfoVerificationFailed(message);
    }

    @Override
    public void onVerificationSuccess() {
        businessInfoView.businessInfoVerified();

    }
}
