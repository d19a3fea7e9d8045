/*
 * Sits between the EMI view and EMIPaymentInteractor. Each request shows loading and delegates,
 * passing this presenter as the listener. Each listener callback hides loading and forwards the
 * same arguments to the view. One interactor is kept for the presenter's lifetime, so the
 * interactor's list fields persist across requests.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.emi.model.EmiBanks;

import java.util.ArrayList;

public class EMIPaymentPresenter implements IEMIPaymentPresenter, IEMIPaymentResponseListener {

    private IEMIPaymentView view;
    private EMIPaymentInteractor interactor;

    public EMIPaymentPresenter(IEMIPaymentView view) {
        this.view = view;
        this.interactor = new EMIPaymentInteractor();
    }

    @Override
    public void getEMIOptions(double totalAmount, String bankName) {
        view.displayLoading();
        interactor.getEMIOptions(this, totalAmount, bankName);
    }

    @Override
    public void processTransaction(PaymentRecord record) {
        view.displayLoading();
        interactor.processTransaction(this, record);
    }

    @Override
    public void onEmiOptionsLoadedSuccessfully(ArrayList<EmiBanks> result) {
        view.hideLoading();
        view.onEmiOptionsLoadedSuccessfully(result);
    }

    @Override
    public void onEmiOptionsLoadFailed(APIError error) {
        view.hideLoading();
        view.onEmiOptionsLoadFailed(error);
    }

    @Override
    public void onProcessFailed(APIError error) {
        view.hideLoading();
        view.onProcessFailed(error);
    }

    @Override
    public void onProcessSuccess(String transactionId, String rsaKey, String callbackURL) {
        view.hideLoading();
        view.onProcessSuccess(transactionId, rsaKey, callbackURL);
    }
}
