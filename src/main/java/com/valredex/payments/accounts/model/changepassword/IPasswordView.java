/*
 * What a password screen is told: success, failure with a message, and loading state.
 */
package com.valredex.payments.accounts.model.changepassword;

public interface IPasswordView {
    void passwordUpdatedSuccessfully();
    void failedToUpdatePassword(String message);
    void displayLoading();
    void hideLoading();
}
