/*
 * Contract for starting a manufacturer load on behalf of a view.
 */
package com.valredex.payments.customview.dialogs.manufacture.model;

interface IDialogManufacturePresenter {
    void fetchManufactures();
}
