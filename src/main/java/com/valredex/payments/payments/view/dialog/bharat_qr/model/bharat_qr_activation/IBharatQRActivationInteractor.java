/*
 * Contract for validating activation input and sending it, with results reported to the given
 * listener.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

public interface IBharatQRActivationInteractor {
    void requestForActivation(IBharatQRActivationResponseListener listener, String panNumber, String aadhaarNumber, String entityType, String gstNumber);
}
