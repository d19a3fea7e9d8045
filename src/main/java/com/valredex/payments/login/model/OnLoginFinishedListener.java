package com.valredex.payments.login.model;

/**
 * Exactly one of these callbacks runs for each validateCredentials call.
 */
interface OnLoginFinishedListener {
    /**
     * Callbacks reporting the outcome of a login attempt.
     */
    void onError(String message,String error);

    void ShowAlertPopUp();
    void onSuccess();
}
