/*
 * Callback from the industries interactor to the presenter: a loaded list, or an error text.
 */
package com.valredex.payments.register.model.industries;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

interface OnIndustriesFetched {
    void industriesLoadedSuccessfully(ArrayList<Industry> arrayList);

    void failedLoadingIndustries(String error);
}
