/*
 * Holds the state shared by the payment option list adapters: the fixed row order, the set of
 * enabled options and, for options with sub-types, the chosen transaction types. The row list is
 * built once in the constructor from PaymentOption. After that, callers change state through the
 * enable, disable and load methods, and most of these trigger a redraw. Subclasses inflate and
 * bind views from this state. Toggles from row listeners land in onOptionCheckChange, which
 * subclasses may override.
 */
package com.valredex.payments.setting.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.valredex.payments.setting.IOptionsModel;
import com.valredex.payments.setting.view_holders.OptionCheckListener;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class PaymentOptionsSettingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IOptionsModel, OptionCheckListener {

    /**
     * Row order is the PaymentOption constants in declaration order without the three excluded
     * ones; position n in the list is defaultOptions[n].
     */
    public PaymentOption[] defaultOptions;
    /**
     * The caller's set is kept by reference, so every add and remove here is seen by whoever
     * passed it in.
     */
    public Set<PaymentOption> enabledOptions;
    public String TAG = "PaymentOptionsSettingA";

    /**
     * Keys are the row options whose getOptions() is non-null; a null value means no selection has
     * been loaded yet for that option.
     */
    public Map<PaymentOption, Set<TransactionTypeExtra>> paymentOptionSetMap;

    public PaymentOptionsSettingAdapter(Set<PaymentOption> enabledOptionsIn){
        this.enabledOptions = enabledOptionsIn;
        // Item ids come from PaymentOption.getId(), and RecyclerView requires stable ids to be
        // unique per row.
        setHasStableIds(true);
        paymentOptionSetMap = new HashMap<>();
        // SPLIT, Cheque and EMI are not listed as rows
        defaultOptions = new PaymentOption[PaymentOption.values().length -3];
        int j =0;
        for (int i =0; i < PaymentOption.values().length; i++){
            if (!PaymentOption.values()[i].name().equalsIgnoreCase("SPLIT") && (!PaymentOption.values()[i].name().equalsIgnoreCase("Cheque")) && (!PaymentOption.values()[i].name().equalsIgnoreCase("EMI"))) {
                defaultOptions[j] = PaymentOption.values()[i];
                j++;
            }
        }

        // Seeds a null entry for each option with sub-types, so keySet() later covers exactly
        // those options.
        for(PaymentOption option : defaultOptions){
            if (option.getOptions() != null)
                paymentOptionSetMap.put(option, null);
        }

    }

    /**
     * Stores the given set itself for the option and redraws only that option's row.
     */
    public void loadTransactionTypeOptions(PaymentOption paymentOption, Set<TransactionTypeExtra> transactionTypeExtras){
        paymentOptionSetMap.put(paymentOption, transactionTypeExtras);
        notifyItemChanged(indexOf(paymentOption));
    }

    /**
     * Linear scan by identity; returns -1 when the option is not one of the rows, such as SPLIT.
     */
    public int indexOf(PaymentOption paymentOption){

        for (int i= 0; i< defaultOptions.length; i++){
            if (defaultOptions[i] == paymentOption)
                return i;
        }
        return -1;
    }

    @Override
    public long getItemId(int position) {
        return defaultOptions[position].getId();
    }

    @Override
    public int getItemCount() {
        int length = defaultOptions != null ? defaultOptions.length : 0;
        Log.e(TAG, "getItemCount = "+length);
        return length;
    }

    public void enabledOption(PaymentOption paymentOption){
        enabledOptions.add(paymentOption);
        notifyDataSetChanged();
    }

    public void disableOption(PaymentOption paymentOption){
        enabledOptions.remove(paymentOption);
        notifyDataSetChanged();
    }

    /**
     * Merges rather than replaces, so options already enabled stay enabled. CASH_AT_POS is removed
     * from the argument set itself before merging, which changes the caller's set too.
     */
    public void loadEnabledOptions(Set<PaymentOption> enabledOptions) {
        if(enabledOptions.contains(PaymentOption.CASH_AT_POS)){
            enabledOptions.remove(PaymentOption.CASH_AT_POS);
        }
        this.enabledOptions.addAll(enabledOptions);
        notifyDataSetChanged();
    }

    public Set<PaymentOption> getEnabledOptions(){
        return enabledOptions;
    }

    public PaymentOption getItem(int position){
        return  defaultOptions[position];
    }

    @Override
    public void enabled(PaymentOption paymentOption) {
        enabledOptions.add(paymentOption);
    }

    @Override
    public void disable(PaymentOption paymentOption) {
        enabledOptions.remove(paymentOption);
    }

    @Override
    public void loadSet(Set<PaymentOption> enabledOptions) {

    }


    /**
     * Default toggle handling keeps enabledOptions in step with a row switch but does not redraw.
     */
    @Override
    public void onOptionCheckChange(int position, boolean isChecked) {
        if (isChecked) {
            enabledOptions.add(getItem(position));
        }
        else {
            enabledOptions.remove(getItem(position));
        }
    }

    /**
     * Puts the same Set object under every key, so all options with sub-types share one selection
     * until one of them is given its own set.
     */
    public void loadTransactionTypeOptions(Set<TransactionTypeExtra> transactionTypeExtras) {
        Log.e(TAG, "loadTransactionTypeOptions transactionTypeExtras.size = "+transactionTypeExtras.size());
        for(PaymentOption paymentOption : paymentOptionSetMap.keySet()){
            paymentOptionSetMap.put(paymentOption, transactionTypeExtras);
        }

        Log.e(TAG, "loadTransactionTypeOptions paymentOptionSetMap.size = "+paymentOptionSetMap.size());

        notifyDataSetChanged();
    }
}
