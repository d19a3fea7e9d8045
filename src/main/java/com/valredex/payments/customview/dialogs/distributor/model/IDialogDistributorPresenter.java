/*
 * Contract the view uses to start loading distributors; results come back through the view.
 */
package com.valredex.payments.customview.dialogs.distributor.model;

interface IDialogDistributorPresenter {
    void fetchDistributor();
}
