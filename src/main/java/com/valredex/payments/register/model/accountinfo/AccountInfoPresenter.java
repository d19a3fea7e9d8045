/*
 * Connects an account-information screen (IAccountInfoView) to AccountInfoInteractor during
 * registration. A view request that waits on a result first calls displayLoading and then hands
 * the work to the interactor, passing this presenter as the OnAccountInfoVerified listener. Each
 * listener callback calls hideLoading before forwarding the outcome to the matching view method,
 * so the indicator is cleared whatever the result. The presenter also keeps the industry and
 * business-type option lists and the current selection of each for the view to read back.
 */
package com.valredex.payments.register.model.accountinfo;

import com.valredex.payments.register.model.businessInfo.BussinessType;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public class AccountInfoPresenter implements IAccountInfoPresenter, OnAccountInfoVerified{

    private AccountInfoInteractor interactor;
    /**
     * Starts as an empty list, so getIndustryList returns a non-null list before setIndustryList
     * is called. The setter replaces this reference with the caller's list rather than copying it,
     * so later changes the caller makes to that list show up here.
     */
    private ArrayList<Industry> industryArrayList=new ArrayList<>();
    private ArrayList<BussinessType> bussinessTypeArrayList=new ArrayList<>();
    /**
     * Only the view sets and reads this. validateAccountInfoData and checkIfUserExists take the
     * selection as arguments and do not read these fields.
     */
    private Industry selectedIndustry;
    private BussinessType selectedBussinessType;


    private IAccountInfoView accountInfoView;

    public AccountInfoPresenter(IAccountInfoView accountInfoView){
        this.accountInfoView = accountInfoView;
        this.interactor = new AccountInfoInteractor();

    }

    @Override
    public void validateAccountInfoData(String emailId, String password, String firstName, String lastName, String mobileNumber, String isoMobileNumber,
                                        String ISOCountryCode,
            String countryCode, String companyName, String referralCode,Industry selectedIndustry, BussinessType selectedBussinesstype ) {
        // The indicator is shown before delegating so it stays up while the interactor works; any
        // of the listener callbacks below hides it again.
        accountInfoView.displayLoading();
        interactor.validateAccountInfoData(this, emailId, password,firstName, lastName,mobileNumber,  isoMobileNumber, ISOCountryCode,countryCode,  companyName, referralCode,selectedIndustry,selectedBussinesstype);
    }

    @Override
    public void fetchIndustries() {
        // Unlike the validation calls, this shows no loading indicator. It passes the presenter
        // typed as IAccountInfoPresenter rather than as a listener, which is the interface that
        // carries the list setters.
        interactor.fetchIndustries(this);
    }

    @Override
    public void fetchBussinessType() {
        interactor.fetchBussinessType(this);
    }

    @Override
    public void verifyPin(String pin) {

        accountInfoView.displayLoading();
        interactor.verifyPin(this, pin);

    }

    @Override
    public void checkIfUserExists(String emailAddress, String mobileNumber, String isoMobileNumber, int otpType, Industry selectedIndustry, BussinessType selectedBussinesstype) {
        accountInfoView.displayLoading();
        interactor.checkIfUserExists(this, emailAddress, mobileNumber, isoMobileNumber, otpType, selectedIndustry, selectedBussinesstype);
    }

    @Override
    public void onVerificationFailed(String messgae) {
        accountInfoView.hideLoading();
        accountInfoView.accountInfoVerificationFailed(messgae);
    }

    @Override
    public void onVerificationSuccess(int isValid) {
        accountInfoView.hideLoading();
        accountInfoView.accountInfoVerified(isValid);
    }

    @Override
    public void onPinVerified() {
        accountInfoView.hideLoading();
        accountInfoView.onPinVerified();
    }

    @Override
    public void selectVerificationMethod() {
        accountInfoView.hideLoading();
        accountInfoView.selectVerificationMethod();
    }

    @Override
    public void mobileNumberExists() {
        accountInfoView.hideLoading();
        accountInfoView.mobileNumberExists();
    }

    @Override
    public void emailAddressExists() {
        accountInfoView.hideLoading();
        accountInfoView.emailAddressExists();
    }

    @Override
    public void otpSentSuccessfully() {
        accountInfoView.hideLoading();
        accountInfoView.otpSentSuccessfully();
    }

    @Override
    public void failedToSendOTP(String message) {
        accountInfoView.hideLoading();
        accountInfoView.failedToSendOTP(message);
    }

    @Override
    public void registrationSuccessful() {
        accountInfoView.hideLoading();
        // The listener's registrationSuccessful is forwarded to the view method spelled
        // registartionSuccessful.
        accountInfoView.registartionSuccessful();
    }

    @Override
    public void requestOTP(int otpAction) {
        accountInfoView.displayLoading();
        interactor.requestOTP(this, otpAction);
    }

    @Override
    public void registrationSuccess() {

    }

    @Override
    public void setIndustryList(ArrayList<Industry> industryArrayList) {
        this.industryArrayList=industryArrayList;
    }

    @Override
    public ArrayList<Industry> getIndustryList() {
        return industryArrayList;
    }

    @Override
    public void setSelectedIndustry(Industry selectedIndustry) {
        this.selectedIndustry=selectedIndustry;
    }

    @Override
    public Industry getSelectedIndustry() {
        return selectedIndustry;
    }

    @Override
    public void setBussinesstypeList(ArrayList<BussinessType> bussinessTypeArrayList) {
        this.bussinessTypeArrayList=bussinessTypeArrayList;
    }

    @Override
    public ArrayList<BussinessType> getBussinesstypeList() {
        return bussinessTypeArrayList;
    }

    @Override
    public void setSelectedBussinessType(BussinessType selectedBussinessType) {
        this.selectedBussinessType=selectedBussinessType;
    }

    @Override
    public BussinessType getSelectedBussinessType() {
        return selectedBussinessType;
    }
}
