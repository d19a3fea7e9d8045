package com.valredex.payments.accounts.model.industryinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;
import pos.valredex.com.user_merchant.Merchant;

/**
 * Callbacks the industry presenter implements: save outcome, a loaded merchant, and lists of
 * industry or category rows.
 */
interface OnIndustryInfoSaved {

    void onVerificationFailed(String message);

    void onVerificationSuccess(boolean success);

    void merchantDetailsLoaded(Merchant merchant);

    void merchantIndustryLoaded(ArrayList<Industry> data);

    void merchantCategoryLoaded(ArrayList<Industry> data);
}
