/*
 * What an industry-info screen is told: the save outcome and the industry rows to show for a
 * merchant.
 */
package com.valredex.payments.accounts.model.industryinfo;

import java.util.ArrayList;

import pos.valredex.com.user_merchant.Industry;

public interface IIndustryInfoView {
    void onVerificationFailed(String message);

    void onVerificationSuccess(boolean success);

    void merchantIndustryLoaded(ArrayList<Industry> data);
}
