/*
 * Password-change work whose result arrives through the OnPasswordChangedListener passed in.
 */
package com.valredex.payments.accounts.model.changepassword;

interface IPasswordInteractor {
    void changePassword(OnPasswordChangedListener listener,String userId, String oldPassword, String newPassword, String confirmPassword);
}
