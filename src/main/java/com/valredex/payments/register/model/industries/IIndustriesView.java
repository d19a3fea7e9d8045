/*
 * Screen callbacks for industry results: a list of industries, or an error message to show.
 */
package com.valredex.payments.register.model.industries;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public interface IIndustriesView {
    void industriesLoadedSuccessfully(ArrayList<Industry> arrayList);

    void failedLoadingIndustries(String error);
}
