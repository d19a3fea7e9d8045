/*
 * Requests a view can make: load EMI options for an amount and bank, or pay.
 */
package com.valredex.payments.payments.view.dialog.emi.MVP;

import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

public interface IEMIPaymentPresenter {
    void getEMIOptions(double totalAmount, String bankName);
    void processTransaction(PaymentRecord record);
}
