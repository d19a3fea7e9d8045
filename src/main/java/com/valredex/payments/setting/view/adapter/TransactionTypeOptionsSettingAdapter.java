/*
 * RecyclerView adapter that shows payment options from defaultOptions and colors each one by its
 * state. A selected option is drawn in full color, an unselected one is grayed, and an option in
 * disabledOptions, or any option while isDisabled is set, is grayed and not enabled. Each view
 * holder reports taps back to onOptionCheckChange. That method updates enabledOptions for every
 * option except the card network types, forwards the change to an outer listener, and rebinds the
 * row. getEnabledOptions returns the default options that are enabled and not disabled.
 */
package com.valredex.payments.setting.view.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valredex.payments.R;
import com.valredex.payments.setting.view_holders.OptionCheckListener;
import com.valredex.payments.setting.view_holders.PaymentOptionsSettingsViewHolder;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TransactionTypeOptionsSettingAdapter extends RecyclerView.Adapter<PaymentOptionsSettingsViewHolder> implements OptionCheckListener {

    private String TAG = "TransactionTypeO";
    /**
     * enabledOptions and disabledOptions are the caller's sets, changed in place by clear and add;
     * defaultOptions is this adapter's own list.
     */
    private Set<TransactionTypeExtra> enabledOptions;
    private List<TransactionTypeExtra> defaultOptions;
    private Set<TransactionTypeExtra> disabledOptions;
    private OptionCheckListener optionCheckListener;
    private boolean isDisabled;

    public TransactionTypeOptionsSettingAdapter(Set<TransactionTypeExtra> enabledOptions, TransactionTypeExtra[] options
            , Set<TransactionTypeExtra> disabledOptions) {
        this.enabledOptions = enabledOptions;
        // A null options array gives an empty list. The two sets must not be null, because binding
        // calls contains on both.
        if (options != null) {
            this.defaultOptions = new ArrayList<>(Arrays.asList(options));
        } else {
            this.defaultOptions = new ArrayList<TransactionTypeExtra>();
        }
        this.disabledOptions = disabledOptions;
        // Stable IDs come from getItemId, which uses each option's transaction type ID.
        setHasStableIds(true);
    }

    public  void setOptionCheckListener(OptionCheckListener optionCheckListener){
        // Passing null is ignored, so an outer listener that has been set cannot be cleared this
        // way.
        if (optionCheckListener != null){
            this.optionCheckListener = optionCheckListener;
        }
    }

    @Override
    public PaymentOptionsSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "onCreateViewHolder ");
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.payment_settings_option_item
                        , parent, false);
        PaymentOptionsSettingsViewHolder transactionOptionsViewHolder = new PaymentOptionsSettingsViewHolder(view);
        // The adapter registers itself with each holder, so every toggle passes through
        // onOptionCheckChange before reaching the outer listener.
        transactionOptionsViewHolder.setOptionCheckListener(this);

        return transactionOptionsViewHolder;
    }

    @Override
    public void onBindViewHolder(final PaymentOptionsSettingsViewHolder holder, int position) {
        Log.e(TAG, "onBindViewHolder ");
        // A saturation of 0 makes a grayscale filter, which is used for grayed-out option icons.
        float v = 0;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(v);
        final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        TransactionTypeExtra option = defaultOptions.get(position);

        // The disabled state wins over the enabled state: such an option stays gray, unselected
        // and not enabled even if enabledOptions contains it.
        if (disabledOptions.contains(getItem(position)) || isDisabled) {
            Log.e("check disabledOptions", ""+getItem(position));
            holder.imgPaymentOption.setImageResource(option.getType().getIcon());
            holder.txtPaymentOption.setText(option.getExtraName());
            try{
                holder.imgPaymentOption.setColorFilter(filter);
                holder.imgPaymentOption.setSelected(false);
                holder.imgPaymentOption.setEnabled(false);

            }catch (Exception e){
                e.getMessage();
            }

        } else {
            Log.e("check enabledOptions", ""+getItem(position));
            holder.imgPaymentOption.setImageResource(option.getType().getIcon());
            holder.txtPaymentOption.setText(option.getExtraName());

            try{

                holder.imgPaymentOption.setEnabled(true);
                // The selected state and the color follow membership in enabledOptions, so a
                // change to that set shows up after the next rebind.
                holder.imgPaymentOption.setSelected(enabledOptions.contains(option));

                if (enabledOptions.contains(option)) {
                    holder.imgPaymentOption.setColorFilter(null);

                } else {
                    holder.imgPaymentOption.setColorFilter(filter);
                }

            }catch (Exception e){
                e.getMessage();
            }
            Log.e("check enabledOptions test", ""+getItem(position)+enabledOptions.contains(option));

        }
    }

    @Override
    public int getItemCount() {
        int s =0;
        if (defaultOptions != null) {
            s = defaultOptions.size();
        }
        Log.e(TAG, "getItemCount = " +s );
        return s;
    }

    @Override
    public long getItemId(int position) {
        // An option's row ID is the transaction type ID of its type.
        return defaultOptions.get(position).getType().getTransactionTypeId();
    }

    /**
     * Both methods change the held enabled set and redraw every row.
     */
    public void enabledOption(TransactionTypeExtra transactionTypeOption) {
        enabledOptions.add(transactionTypeOption);
        notifyDataSetChanged();
    }

    public void disableOption(TransactionTypeExtra transactionTypeOption) {
        enabledOptions.remove(transactionTypeOption);
        notifyDataSetChanged();
    }

    public void setDisabled(boolean disabled) {
        this.isDisabled = disabled;
        notifyDataSetChanged();
    }

    /**
     * Refills the same list object, so a list returned earlier by getDefaultOptions sees the new
     * contents. A null array throws.
     */
    public void loadDefaultOptions(TransactionTypeExtra[] options) {
        Log.e(TAG, "loadDefaultOptions|options ");
        this.defaultOptions.clear();
        this.defaultOptions.addAll(Arrays.asList(options));
        notifyDataSetChanged();
    }

    public void loadEnabledOptions(Set<TransactionTypeExtra> options) {
        Log.e("check loadEnabledOptions", ""+options.contains(TransactionTypeExtra.FREECAHRGE));


        this.enabledOptions.clear();
        // MASTERCARD, VISA and RUPAY are removed from the caller's set itself before the rest is
        // copied, so they never enter enabledOptions this way.
        if (options.contains(TransactionTypeExtra.MASTERCARD)) {
            options.remove(TransactionTypeExtra.MASTERCARD);
        }
        if (options.contains(TransactionTypeExtra.VISA)) {
            options.remove(TransactionTypeExtra.VISA);
        }
        if (options.contains(TransactionTypeExtra.RUPAY)) {
            options.remove(TransactionTypeExtra.RUPAY);
        }
        this.enabledOptions.addAll(options);
        notifyDataSetChanged();
    }

    public Set<TransactionTypeExtra> getEnabledOptions() {
        // The result is the defaults, minus the defaults not enabled, minus the disabled ones. For
        // example, defaults {A,B,C}, enabled {A,C,D} and disabled {C} give unapproved {B}, then
        // {A,C}, then {A}; D is dropped because it is not a default.
        Set<TransactionTypeExtra> unapprovedOptions = EnumSet.noneOf(TransactionTypeExtra.class);
        unapprovedOptions.addAll(defaultOptions);
        unapprovedOptions.removeAll(enabledOptions);
        Set<TransactionTypeExtra> options = new HashSet<>(defaultOptions);
        options.removeAll(unapprovedOptions);
        options.removeAll(disabledOptions);
        Gson gson = new Gson();
        Log.e(TAG, "buildSettingsValueForTransactionOptions|options = " + gson.toJson(options));
        return options;
    }

    public TransactionTypeExtra getItem(int position) {
        return defaultOptions.get(position);
    }

    @Override
    public void onOptionCheckChange(int position, boolean isChecked) {
        // Card network options cannot be toggled from here
        if(getItem(position).getType() != TransactionTypeExtra.MASTERCARDFORCARD.getType()
                && getItem(position).getType() != TransactionTypeExtra.VISAFORCARD.getType()
                && getItem(position).getType() != TransactionTypeExtra.RUPAYFORCARD.getType()
                && getItem(position).getType() != TransactionTypeExtra.MAESSTRO.getType()
                && getItem(position).getType() != TransactionTypeExtra.DINERCLUB.getType()
                && getItem(position).getType() != TransactionTypeExtra.DISCOVER.getType()
                && getItem(position).getType() != TransactionTypeExtra.MASTERCARD.getType()
                && getItem(position).getType() != TransactionTypeExtra.RUPAY.getType()
                && getItem(position).getType() != TransactionTypeExtra.VISA.getType()


                ) {
            if (isChecked) {
                this.enabledOptions.add(getItem(position));
            } else {
                this.enabledOptions.remove(getItem(position));
            }
            if (optionCheckListener != null){
                optionCheckListener.onOptionCheckChange(position, isChecked);
            }
        }
        // RecyclerView throws IllegalStateException when notified during layout or scrolling; here
        // that is logged instead of passed on.
        try{
            notifyItemChanged(position);
        }catch (IllegalStateException e){
            Log.e("ex ",e.getMessage());
        }

    }

    @Override
    public void onEMIOptionCheckChange(boolean b) {

    }

    @Override
    public void onPaymentTenderingClicked(boolean b) {

    }

    /**
     * Returns the live list, not a copy.
     */
    public List<TransactionTypeExtra> getDefaultOptions() {
        return defaultOptions;
    }

    /**
     * Copies into the held set but does not notify, so rows show the new disabled state only after
     * their next rebind.
     */
    public void loadDisabledOptions(Set<TransactionTypeExtra> disabledOptions) {
        this.disabledOptions.clear();
        this.disabledOptions.addAll(disabledOptions);
    }

}
