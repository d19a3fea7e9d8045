/*
 * Display side of the EMI dialog: loading shown for each request, then the bank options or payment
 * details, or the error passed on.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.view.dialog.emi.model.EmiBanks;

import java.util.ArrayList;

public interface IEMIPaymentView {
    void onEmiOptionsLoadedSuccessfully(ArrayList<EmiBanks> result);
    void onEmiOptionsLoadFailed(APIError error);
    void displayLoading();
    void hideLoading();
    void onProcessFailed(APIError error);
    void onProcessSuccess(String transactionId, String rsaKey, String callback);
}
