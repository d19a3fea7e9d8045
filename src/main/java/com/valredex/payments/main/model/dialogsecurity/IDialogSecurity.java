/*
 * View side of the security-question dialog, driven by the presenter.
 */
package com.valredex.payments.main.model.dialogsecurity;

public interface IDialogSecurity {
    void displayLoading();
    void hideLoading();
    void showToast(String s);
    void securityResponseSucess();



}
