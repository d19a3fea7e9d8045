/*
 * Screen-side settings callbacks; SettingsPresenter passes each interactor result here with the
 * same arguments.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public interface ISettingsView {
    void onSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> list);
    void onFailed(String message);
    void settingsUpdatedSuccessfully(InvoiceSettingsDTO invoiceSettingsDTO);

}
