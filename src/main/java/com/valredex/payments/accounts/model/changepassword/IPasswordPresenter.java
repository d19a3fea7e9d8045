/*
 * Password-change request taking the user id and all three password fields as entered.
 */
package com.valredex.payments.accounts.model.changepassword;

interface IPasswordPresenter {
    void changePassword(String userId, String oldPassword, String newPassword, String confirmPassword);
}
