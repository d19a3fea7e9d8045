/*
 * Both methods receive the same two values, the tapped option and its position in the bar.
 */
package com.valredex.payments.customview;

import com.valredex.payments.utility.PaymentOption;

/**
 * Told when a payment option button is tapped, with its position in the options bar.
 */
public interface OnPaymentOptionsClickListener {
    void onPaymentOptionClick(int position, PaymentOption paymentOption);

    void createInvoiceSetting(int position, PaymentOption paymentOption);
}
