/*
 * Actions the settings screen asks of its presenter: load settings, save a GST setting, or change
 * one named value.
 */
package com.valredex.payments.setting.model.invoice_settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

public interface IInvoiceSettingsPresenter {

    void fetchInvoiceSettings();
    void updateGSTSettings(InvoiceSettingsDTO paramsList);
    void updateSettings(String settingName, String value);
}
