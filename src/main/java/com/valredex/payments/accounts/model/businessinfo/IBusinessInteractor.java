/*
 * Business-info work that reports its results to the OnBusinessInfoSaved listener passed in.
 */
package com.valredex.payments.accounts.model.businessinfo;

import pos.valredex.com.user_merchant.Merchant;

interface IBusinessInteractor {
    void validatedBusinessInfo(OnBusinessInfoSaved listener, Merchant merchant,String authKey);
    void readMerchantDetails(OnBusinessInfoSaved listener,int userId);
}
