/*
 * Contract for starting an asynchronous distributor fetch that reports to a listener.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

interface IDialogDistributorInteractor {
    void fetchDistributor(IDialogDistributorResponseListener listener);
}
