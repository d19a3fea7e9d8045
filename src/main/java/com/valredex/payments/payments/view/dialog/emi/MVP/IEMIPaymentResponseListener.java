/*
 * Results of the interactor's asynchronous requests: a list of banks or an error for options, and
 * transaction details or an error for payment.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import com.valredex.payments.model.APIError;
import com.valredex.payments.payments.view.dialog.emi.model.EmiBanks;

import java.util.ArrayList;

public interface IEMIPaymentResponseListener {
    void onEmiOptionsLoadedSuccessfully(ArrayList<EmiBanks> result);
    void onEmiOptionsLoadFailed(APIError error);
    void onProcessFailed(APIError error);
    void onProcessSuccess(String transactionId, String rsaKey, String callback);
}
