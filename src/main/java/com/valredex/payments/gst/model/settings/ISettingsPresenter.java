/*
 * Calls a settings screen uses to load settings or save changed ones.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

public interface ISettingsPresenter {
    void fetchSettings(int requestCode);
    void updateGSTSettings(InvoiceSettingsDTO settingsDTO,int requestCode);
}
