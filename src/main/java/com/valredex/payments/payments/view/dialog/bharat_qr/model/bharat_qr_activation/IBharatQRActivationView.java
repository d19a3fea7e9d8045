/*
 * Operations the presenter drives on the screen: showing and hiding the loading indicator, then
 * the activation outcome.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

import com.valredex.payments.model.APIError;

public interface IBharatQRActivationView {
    void activationSuccess();
    void activationFailed(APIError error);
    void displayLoading();
    void hideLoading();
}
