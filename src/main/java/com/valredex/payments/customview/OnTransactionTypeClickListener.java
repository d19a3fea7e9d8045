/*
 * Only the chosen TransactionType value is passed, with no position or view.
 */
package com.valredex.payments.customview;

import com.valredex.payments.utility.PaymentConstants;

/**
 * Told when a transaction type (a wallet, card or UPI kind) is tapped.
 */
public interface OnTransactionTypeClickListener {
    void onTransactionTypeClick(PaymentConstants.TransactionType transactionType);
}
