/*
 * Contract for the invoice settings backend calls: fetching all settings and saving one edited GST
 * setting.
 */
package com.valredex.payments.setting.model.invoice_settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

public interface IInvoiceSettingsInteractor {

    void fetchInvoiceSettings(IInvoiceSettingsResponseListener listener);
    void updateGSTSettings(IInvoiceSettingsResponseListener listener, InvoiceSettingsDTO paramsList);

}
