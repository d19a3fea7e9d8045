/*
 * Callbacks the login presenter uses to drive the login screen's state.
 */
package com.valredex.payments.login.model;

public interface ILoginView {

    void displayLoading();

    void hideLoading();

    void ShowAlertPopUp();

    void loginSuccess();

    void loginFailed(String message, String errorCode);
    
}
