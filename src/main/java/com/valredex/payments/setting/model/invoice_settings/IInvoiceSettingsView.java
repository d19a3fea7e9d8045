/*
 * Screen-side contract the presenter drives: showing loaded or saved settings, failures with
 * optional user visibility, the loading indicator, and the state of the custom invoice switch.
 */
package com.valredex.payments.setting.model.invoice_settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public interface IInvoiceSettingsView {
    void onSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> response);
    void settingsUpdatedSuccessfully(InvoiceSettingsDTO updatedsetting);
    void onFailed(String message);
    void SettingsUpdationFailed(String message, boolean showErrorToUser);
    void onSettingsUpdatedSuccessfully();
    void displayLoading();
    void hideLoading();
    void setCustomInvoiceSwitch(boolean checkCustomInvoice);
}
