/*
 * Callbacks the wallet interactor invokes, one success and one failure per request type; every
 * failure carries an APIError, and finalize success returns a checksum with the invoice number.
 */
package com.valredex.payments.payments.view.dialog.wallet.model;

import com.valredex.payments.model.APIError;

interface OnWalletPaymentResponse {
    public void onProcessSuccess(String reference);

    public void onProcessFailed(APIError error);

    public void onAuthenticationSuccess();

    public void onAuthenticationFailed(APIError error);

    public void onFinalizeSuccess(String checksum, String invoiceNumber);

    public void onFinalizeFailed(APIError error);

    public void onCancelSuccess();

    public void onCancelFailed(APIError error);
}
