/*
 * Callbacks that carry loaded settings, an updated settings object, or a failure message back from
 * SettingsInteractor.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public interface ISettingsResponseListener {
    void onSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> list);

    void onFailed(String message);
    void settingsUpdatedSuccessfully(InvoiceSettingsDTO invoiceSettingsDTO);
}
