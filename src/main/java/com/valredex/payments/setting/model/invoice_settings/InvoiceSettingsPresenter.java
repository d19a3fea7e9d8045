/*
 * Connects an IInvoiceSettingsView to InvoiceSettingsInteractor and acts as the interactor's
 * listener, turning each result into view calls. fetchInvoiceSettings and updateGSTSettings show
 * the loading indicator before calling the interactor, and their success and failure callbacks
 * hide it before forwarding. updateSettings shows no indicator, and SettingsUpdatedSuccessfully
 * forwards without hiding one. The interactor field has the concrete type because updateSettings
 * is not declared on IInvoiceSettingsInteractor.
 */
package com.valredex.payments.setting.model.invoice_settings;

import com.valredex.payments.gst.model.data.InvoiceSettingsDTO;

import java.util.List;

public class InvoiceSettingsPresenter implements IInvoiceSettingsResponseListener, IInvoiceSettingsPresenter {
    private InvoiceSettingsInteractor interactor;
    private IInvoiceSettingsView view;

    public InvoiceSettingsPresenter(IInvoiceSettingsView view) {
        this.interactor = new InvoiceSettingsInteractor();
        this.view = view;
    }

    @Override
    public void fetchInvoiceSettings() {
        view.displayLoading();
        interactor.fetchInvoiceSettings(this);
    }

    @Override
    public void updateGSTSettings(InvoiceSettingsDTO paramsList) {
        view.displayLoading();
        interactor.updateGSTSettings(this,paramsList);
    }

    @Override
    public void updateSettings(String settingName, String value) {
        interactor.updateSettings(this, settingName, value);
    }

    @Override
    public void onInvoiceSettingsLoadedSuccessfully(List<InvoiceSettingsDTO> _data) {
        view.hideLoading();
        view.onSettingsLoadedSuccessfully(_data);
    }

    @Override
    public void onFailed(String message) {
        view.hideLoading();
        view.onFailed(message);
    }

    @Override
    public void invoiceSettingsUpdatedSuccessfully(InvoiceSettingsDTO updatedsetting) {
        view.hideLoading();
        view.settingsUpdatedSuccessfully(updatedsetting);
    }

    @Override
    public void SettingsUpdatedSuccessfully() {
        view.onSettingsUpdatedSuccessfully();
    }

    /**
     * Left empty; the interactor's create path reports through onInvoiceSettingsLoadedSuccessfully
     * or onFailed instead.
     */
    @Override
    public void callOnCreateInvoiceSettings() {

    }

    @Override
    public void SettingsUpdationFailed(String message, boolean showErrorToUser) {
        view.hideLoading();
        view.SettingsUpdationFailed(message,showErrorToUser);
    }
}
