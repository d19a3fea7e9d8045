/*
 * Outcome of one interactor request: an error message, or success with a response string.
 */
package com.valredex.payments.forgotpassword.model;

public interface OnRequestFinishedListener {
    void onError(String message);
    void onSuccess(String response);
}
