/*
 * Performs the EMI network work and reports each result asynchronously to the listener given with
 * that call.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

public interface IEMIPaymentInteractor {
    void getEMIOptions(IEMIPaymentResponseListener listener, double totalAmount, String bankName);
    void processTransaction(IEMIPaymentResponseListener listener, PaymentRecord record);
}
