/*
 * Connects the success dialog view to its interactor. Receipt requests show the loading indicator
 * before handing off, and the presenter passes itself as the listener, so every result hides the
 * indicator and then reaches the view.
 */
package com.valredex.payments.customview.dialogs.success;

public class SuccessDialogPresenter implements ISuccessDialogPresenter, ISuccessDialogResponseListener {

    private ISuccessDialogView view;
    /**
     * Created in the constructor and kept for the presenter's lifetime; it holds no state of its
     * own.
     */
    private SuccessDialogInteractor interactor;

    public SuccessDialogPresenter(ISuccessDialogView view) {
        this.view = view;
        interactor = new SuccessDialogInteractor();
    }

    @Override
    public void updateInventory() {
        // Runs synchronously on the caller's thread, with no loading indicator and no result
        // callback.
        interactor.updateInventory();
    }

    @Override
    public void sendReceipt(String mobileNumber, String countryCode, String regionCode, String emailId, String paymentId, String referenceNumber) {
        view.showLoading();
        interactor.sendReceipt(this,mobileNumber,countryCode,regionCode, emailId, paymentId, referenceNumber);
    }

    @Override
    public void printReceipt(String mobileNumber, String countryCode, String regionCode, String emailId, String paymentId, String referenceNumber) {
        view.showLoading();
        interactor.sendReceipt(this,mobileNumber,countryCode,regionCode, emailId, paymentId, referenceNumber);
    }


    @Override
    public void onSuccess(String message) {
        view.hideLoading();
        view.onSuccess(message);
    }

    @Override
    public void onFailure(String message) {
        view.hideLoading();
        view.onFailure(message);
    }
}
