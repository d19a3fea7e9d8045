/*
 * Callbacks from payment-option rows, each carrying the newly requested selected state.
 */
package com.valredex.payments.setting.view_holders;

public interface OptionCheckListener {
    void onOptionCheckChange(int position, boolean isSelected);
    void onEMIOptionCheckChange(boolean isSelected);
    void onPaymentTenderingClicked(boolean isSelected);
}
