/*
 * Callbacks for a distributor fetch's outcome: either a parsed distributor list or an APIError
 * describing why it failed.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.inventory.Distributor;

import java.util.List;

interface IDialogDistributorResponseListener {
    void onFailure(APIError error);

    void onDistributorsLoaded(List<Distributor> distributors);
}
