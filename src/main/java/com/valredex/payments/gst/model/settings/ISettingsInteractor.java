/*
 * Contract for loading and updating GST invoice settings, reporting results through an
 * ISettingsResponseListener.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

public interface ISettingsInteractor {
    void fetchSettings(ISettingsResponseListener listener, int requestCode);

    void updateGSTSettings(ISettingsResponseListener listener, InvoiceSettingsDTO settingsDTO, int requestCode);
}
