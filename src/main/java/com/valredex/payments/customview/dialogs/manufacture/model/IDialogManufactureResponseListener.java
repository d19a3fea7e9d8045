/*
 * Receives the outcome of one manufacturer load: the parsed list on success, or an error
 * otherwise.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Manufacturer;

import java.util.List;

interface IDialogManufactureResponseListener {
    void onManufacturesLoaded(List<Manufacturer> manufacturers);
    void onFailure(APIError message);
}
