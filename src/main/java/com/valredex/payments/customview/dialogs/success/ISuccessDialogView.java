/*
 * Screen side of the success dialog: a loading indicator and result messages.
 */
package com.valredex.payments.customview.dialogs.success;

public interface ISuccessDialogView {
    void showLoading();
    void hideLoading();
    void onSuccess(String message);
    void onFailure(String message);
}
