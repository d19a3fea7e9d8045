package com.valredex.payments.setting.model.payment_options;

import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.Set;

/**
 * View for the payment options screen; the presenter reads the user's selections from it and
 * pushes loaded values into it.
 */
public interface IPaymentOptionsSettingsView {
    /**
     * Method to get enabled payment options
     */
    Set<PaymentOption> getEnabledOptions();

    /**
     * Method to get enabled wallet options
     */
    Set<TransactionTypeExtra> getEnabledWallets();

    /**
     * Method to get enabled UPI options
     */
    Set<TransactionTypeExtra> getEnabledUPI();

    /**
     * Method to get enabled other options
     */
    Set<TransactionTypeExtra> getEnabledOther();

    /**
     * Method to get enabled cash at POS options
     */
    Set<TransactionTypeExtra> getEnabledCashatPOS();

    /**
     * Method to get split payment enabled switch state
     */
    boolean isSplitPaymentEnabled();

    /**
     * Method to set enabled payment options
     */
    void loadEnabledOptions(Set<PaymentOption> paymentOptions);

    /**
     * Method to set transaction Type options
     */
    void loadTransactionTypeOptions(Set<TransactionTypeExtra> transactionTypeOptions);

    /**
     * Method to set split payment enabled switch state
     */
    void setSplitPaymentEnabled(boolean splitPaymentEnabled);

    /**
     * Method to select cash with tendering
     */
    void enableCashWithTendering();

    /**
     * Method to disable the cash setting
     */
    void disableCashSetting();

    /**
     * Method to select one click cash payment
     */
    void enableOnClickCashPayment();

    /**
     * Method to finish with a callback
     */
    void finishWithCallback();

    /**
     * Method to display loading
     */
    void displayLoading();

    /**
     * Method to hide loading
     */
    void hideLoading();
}
