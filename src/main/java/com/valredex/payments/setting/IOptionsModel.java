/*
 * Contract for tracking enabled payment options: toggle single options, load a set, read enabled
 * ones.
 */
package com.valredex.payments.setting;

import com.valredex.payments.utility.PaymentOption;

import java.util.Set;

public interface IOptionsModel {
    void disable(PaymentOption option);
    void enabled(PaymentOption option);
    void loadSet(Set<PaymentOption> set);
    Set<PaymentOption> getEnabledOptions();
}
