/*
 * Results sent back by the business-info interactor: an error message, success, or a loaded
 * merchant.
 */
package com.valredex.payments.accounts.model.businessinfo;

import pos.valredex.com.user_merchant.Merchant;

interface OnBusinessInfoSaved {
    void onVerificationFailed(String message);
    void onVerificationSuccess(boolean success);
    void merchantDetailsLoaded(Merchant merchant);
}
