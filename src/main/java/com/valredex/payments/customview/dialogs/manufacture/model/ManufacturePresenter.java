/*
 * Mediates between the dialog view and ManufactureInteractor. It shows the loading indicator, then
 * starts the load with itself as listener. On either outcome it hides the indicator before passing
 * the list or the error on to the view, so the spinner is gone before the view reacts.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Manufacturer;

import java.util.List;

public class ManufacturePresenter implements IDialogManufacturePresenter, IDialogManufactureResponseListener {

    private IDialogManufactureView view;
    private ManufactureInteractor interactor;

    public ManufacturePresenter(IDialogManufactureView view) {
        this.view = view;
        this.interactor = new ManufactureInteractor();
    }

    @Override
    public void fetchManufactures() {
        view.showLoading();
        interactor.fetchManufactures(this);
    }

    @Override
    public void onManufacturesLoaded(List<Manufacturer> manufacturers) {
        view.hideLoading();
        view.onManufacturesLoaded(manufacturers);
    }

    @Override
    public void onFailure(APIError message) {
        view.hideLoading();
        view.onFailure(message);
    }
}
