/*
 * Operations the presenter calls on the agreement confirmation dialog: loading state, agreement
 * content, button text, toasts and confirmed success.
 */
package com.valredex.payments.payments.view.dialog.mdr.model;

public interface IDialogMDRConfimationView {

    void displayLoading();
    void hideLoading();
    void MDRConfirmedSuccess();
    void setButtonText(String text);
    void showToast(String message);
    void setContent(String content);
}
