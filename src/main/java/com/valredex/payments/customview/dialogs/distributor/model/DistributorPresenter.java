/*
 * Links the dialog view to the interactor. A fetch shows a loading indicator and asks the
 * interactor for distributors, with the presenter itself as the listener. On either outcome the
 * presenter hides the indicator first and then passes the list or the error to the view.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Distributor;

import java.util.List;

public class DistributorPresenter implements IDialogDistributorPresenter, IDialogDistributorResponseListener {
    private IDialogDistributorView view;
    private DistributorInteractor interactor;

    public DistributorPresenter(IDialogDistributorView view) {
        this.view = view;
        interactor = new DistributorInteractor();
    }

    @Override
    public void fetchDistributor() {
        // Loading is shown before the request starts, so each of the two callbacks below can pair
        // it with hideLoading.
        view.showLoading();
        interactor.fetchDistributor(this);
    }

    @Override
    public void onFailure(APIError error) {
        view.hideLoading();
        view.onFailure(error);
    }

    @Override
    public void onDistributorsLoaded(List<Distributor> distributors) {
        view.hideLoading();
        view.onDistributorsLoaded(distributors);
    }
}
