package com.valredex.payments.accounts.model.businessinfo;

import pos.valredex.com.user_merchant.Merchant;

/**
 * Callbacks a business-info screen receives: validation outcome, loaded merchant details and
 * loading-indicator control.
 */
public interface IBusinessAccountView {
    void onVerificationFailed(String message);
    void onVerificationSuccess(boolean success);
    void OnMerchantDetailsLoaded(Merchant merchant);
    void displayLoading();
    void hideLoading();
}
