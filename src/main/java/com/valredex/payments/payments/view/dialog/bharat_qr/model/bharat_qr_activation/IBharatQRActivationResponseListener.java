/*
 * Callbacks through which the interactor reports activation success, or failure as an APIError.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

import com.valredex.payments.model.APIError;

public interface IBharatQRActivationResponseListener {
    void activationSuccess();
    void activationFailed(APIError error);
}
