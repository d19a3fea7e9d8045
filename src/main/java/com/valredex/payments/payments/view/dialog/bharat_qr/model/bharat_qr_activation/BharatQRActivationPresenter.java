/*
 * Links the activation view to the interactor. It turns the loading indicator on before each
 * request and off before passing on each result, so the view always gets hideLoading before the
 * success or failure callback.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

import com.valredex.payments.model.APIError;

public class BharatQRActivationPresenter implements IBharatQRActivationPresenter, IBharatQRActivationResponseListener {

    private IBharatQRActivationView view;
    private BharatQRActivationInteractor interactor;

    public BharatQRActivationPresenter(IBharatQRActivationView view) {
        this.view = view;
        interactor = new BharatQRActivationInteractor();
    }

    @Override
    public void activationSuccess() {
        view.hideLoading();
        view.activationSuccess();
    }

    @Override
    public void activationFailed(APIError error) {
        view.hideLoading();
        view.activationFailed(error);
    }

    @Override
    public void requestForActivation(String panNumber, String aadhaarNumber,String entityType,String gstNumber) {
        view.displayLoading();
        // The presenter passes itself as the listener, so the interactor's results come back
        // through activationSuccess and activationFailed above.
        interactor.requestForActivation(BharatQRActivationPresenter.this,panNumber,aadhaarNumber,entityType,gstNumber);
    }
}
