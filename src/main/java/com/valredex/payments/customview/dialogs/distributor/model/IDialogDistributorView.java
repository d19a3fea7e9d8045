/*
 * What a distributor dialog must provide: showing and hiding a loading indicator, and displaying
 * either the loaded distributors or an error.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Distributor;

import java.util.List;

public interface IDialogDistributorView {
    void showLoading();

    void hideLoading();

    void onFailure(APIError error);

    void onDistributorsLoaded(List<Distributor> distributors);
}
