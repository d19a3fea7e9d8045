/*
 * Screen-side requests: validate and save a merchant, or load one by user id.
 */
package com.valredex.payments.accounts.model.businessinfo;

import pos.valredex.com.user_merchant.Merchant;

interface IBusinessInfoPresenter {
    void validatedBusinessInfo(Merchant merchant,String authKey);
    void readMerchantDetails(int userID);
}
