/*
 * Contract for loading manufacturers asynchronously and reporting results to a listener.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

interface IDialogManufactureInteractor {
    void fetchManufactures(IDialogManufactureResponseListener listener);
}
