/*
 * Callbacks through which the interactor reports results: settings loaded, one setting saved,
 * failures with or without a user-visible error, and a plain success for single-value updates.
 */
package com.valredex.payments.setting.model.invoice_settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public interface IInvoiceSettingsResponseListener {
    void onInvoiceSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> response);
    void invoiceSettingsUpdatedSuccessfully(InvoiceSettingsDTO updatedsetting);
    void onFailed(String message);
    void SettingsUpdationFailed(String message, boolean showErrorToUser);
    void SettingsUpdatedSuccessfully();
    void callOnCreateInvoiceSettings();
}
