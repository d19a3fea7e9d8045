/*
 * Outcome of a password change: success, or an error message to show.
 */
package com.valredex.payments.accounts.model.changepassword;

interface OnPasswordChangedListener {
    void onSuccess();
    void onError(String message);
}
