package com.valredex.payments.setting.model.payment_options;

/**
 * Presenter for the payment options screen; it loads stored settings into the view and writes back
 * only what changed.
 */
public interface IPaymentOptionsSettingsPresenter {
    /**
     * Method to load settings such as security question enabled
     */
    void loadSettings();

    /**
     * Method to save Settings
     */
    void saveSettings();

    /**
     * Method to set One Click cash Payment
     */
    void onClickPaymentClicked();

    /**
     * Method to set cash with tendering
     */
    void onCashWithTenderingClicked();

    /**
     * Method to get active device
     */
    void loadActiveDevice(PaymentOptionsSettingsPresenter.OnActiveDeviceResponse OnAcitveDeviceResponse);

    /**
     * Declared but the implementation below does nothing.
     */
    void loadWalletOptions();
}
