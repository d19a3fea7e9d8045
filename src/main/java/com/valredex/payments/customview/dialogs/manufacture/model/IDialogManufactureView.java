/*
 * Screen-side contract: show and hide a loading indicator around a request, then receive either
 * the manufacturer list or an error.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Manufacturer;

import java.util.List;

public interface IDialogManufactureView {
    void showLoading();
    void hideLoading();
    void onFailure(APIError message);
    void onManufacturesLoaded(List<Manufacturer> manufacturers);
}
