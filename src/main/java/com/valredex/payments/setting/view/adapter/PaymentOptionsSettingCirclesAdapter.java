/*
 * Shows the payment options as simple icon items whose selected state mirrors the shared
 * enabledOptions set. Each item's check changes go to the inherited onOptionCheckChange, which
 * adds or removes the option without redrawing; these items have no nested sub-type lists.
 */
package com.valredex.payments.setting.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.setting.view_holders.PaymentOptionsSettingsViewHolder;
import com.valredex.payments.utility.PaymentOption;

import java.util.Set;

public class PaymentOptionsSettingCirclesAdapter extends PaymentOptionsSettingAdapter<PaymentOptionsSettingsViewHolder> {

    public PaymentOptionsSettingCirclesAdapter(Set<PaymentOption> enabledOptionsIn){
        super(enabledOptionsIn);
    }

    @Override
    public PaymentOptionsSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payment_settings_option_item, parent, false);
        PaymentOptionsSettingsViewHolder vh = new PaymentOptionsSettingsViewHolder(itemView);
        vh.setOptionCheckListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PaymentOptionsSettingsViewHolder holder, int position) {
        // Selection is redrawn from enabledOptions on every bind, so changes made elsewhere show
        // up after a notify.
        PaymentOption option = defaultOptions[position];
        holder.imgPaymentOption.setImageResource(option.getIcon());
        holder.txtPaymentOption.setText(holder.txtPaymentOption.getContext().getString(option.getNameResource()));
        holder.imgPaymentOption.setSelected(enabledOptions.contains(option));
    }

    /**
     * EMI and tendering events have no effect in this adapter.
     */
    @Override
    public void onEMIOptionCheckChange(boolean isChecked) {

    }

    @Override
    public void onPaymentTenderingClicked(boolean isPaymentTenderingClicked) {

    }
}
