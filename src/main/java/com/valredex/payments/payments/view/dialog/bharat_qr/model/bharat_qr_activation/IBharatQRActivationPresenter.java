/*
 * Entry point the view calls with PAN, Aadhaar, entity type and an optional GSTIN.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

public interface IBharatQRActivationPresenter {
    void requestForActivation(String panNumber, String aadhaarNumber, String entityType, String gstNumber);
}
