/*
 * Connects an ISettingsView to SettingsInteractor. Load and save requests are passed on with the
 * presenter as listener, and each result or failure message goes back to the view unchanged.
 */
package com.valredex.payments.gst.model.settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public class SettingsPresenter implements ISettingsResponseListener, ISettingsPresenter{



    /**
     * Created in the constructor, so every presenter gets its own interactor.
     */
    private SettingsInteractor interactor;
    private ISettingsView view;

    public SettingsPresenter(ISettingsView view){
        interactor = new SettingsInteractor();
        this.view=view;
    }
    /**
     * requestCode is passed on as it is; the presenter does not interpret it.
     */
    @Override
    public void fetchSettings(int requestCode) {
        interactor.fetchSettings(this, requestCode);
    }

    @Override
    public void updateGSTSettings(InvoiceSettingsDTO settingsDTO, int requestCode) {
        interactor.updateGSTSettings(this, settingsDTO, requestCode);
    }

    @Override
    public void onSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> list) {
        view.onSettingsLoadedSuccessfully(list);

    }

    @Override
    public void onFailed(String message) {
        view.onFailed(message);
    }

    @Override
    public void settingsUpdatedSuccessfully(InvoiceSettingsDTO invoiceSettingsDTO) {
        view.settingsUpdatedSuccessfully(invoiceSettingsDTO);
    }
}
