/*
 * Drives the settings list in which each payment option is a row that can be switched on or off
 * and, for options with sub-types, shows a nested list of transaction types. Row switches arrive
 * through onOptionCheckChange, which updates the inherited enabledOptions set and
 * paymentOptionSetMap and then redraws. onBindViewHolder reads those, along with
 * isCashTenderingSelected, isDisabled and deviceProcessorId, to draw the icons and load each row's
 * nested adapter. Changes in a nested list come back through a per-row listener that stores the
 * nested enabled set in paymentOptionSetMap. The fragment is told about cash tendering and blocked
 * toggles, and setCashSettingsView must be called before the cash row binds.
 */
package com.valredex.payments.setting.view.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valredex.payments.R;
import com.valredex.payments.setting.view.fragment.PaymentOptionsSettingsFragment;
import com.valredex.payments.setting.view_holders.OptionCheckListener;
import com.valredex.payments.setting.view_holders.PaymentOptionsRowViewHolder;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PaymentOptionsRowsSettingAdapter extends PaymentOptionsSettingAdapter<PaymentOptionsRowViewHolder>{

    String TAG = "PaymentOptionsRows";

    /**
     * Receives showMessage and cash tendering callbacks; every use checks it for null first.
     */
    private PaymentOptionsSettingsFragment paymentOptionsSettingsFragment;
    /**
     * One shared view for cash settings, moved into whichever holder is currently bound to the
     * CASH row.
     */
    private View cashSettingsView;
    /**
     * When true, the tendering image on every row is drawn coloured and selected; it is changed
     * only through setCashTendering.
     */
    private boolean isCashTenderingSelected;
    /**
     * Set when the row at position 0 is switched off and cleared when it is switched on; handed to
     * the CARD row's nested adapter through setDisabled on each bind.
     */
    private boolean isDisabled;

    /**
     * Processor of the current card reader, MRL until setCurrentCardReader changes it; it picks
     * the default card networks in onBindViewHolder.
     */
    private int deviceProcessorId = PaymentConstants.ProcessorType.MRL.getProcessorId();

    /**
     * The base class keeps enabledOptions by reference, so toggles here change the caller's set as
     * well.
     */
    public PaymentOptionsRowsSettingAdapter(PaymentOptionsSettingsFragment paymentOptionsSettingsFragment,
                                            Set<PaymentOption> enabledOptions){
        super(enabledOptions);
        this.paymentOptionsSettingsFragment = paymentOptionsSettingsFragment;
    }

    @Override
    public PaymentOptionsRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // View type 1 comes from getItemViewType for CASH rows and selects the alternative row
        // layout.
        if (viewType == 1){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_settings_row_with_disabled_split2, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.payment_settings_row, parent, false);
        }

        PaymentOptionsRowViewHolder vh = new PaymentOptionsRowViewHolder(itemView);
        // The adapter listens to each row's switches itself, so row toggles reach
        // onOptionCheckChange with that row's position.
        vh.setOptionCheckListener(this);
        return vh;
    }

    @Override
    public void onOptionCheckChange(int position, boolean isChecked) {
        Log.e("onOptionCheckChange", position + " "+defaultOptions[position]);
        // CASH_AT_POS cannot be toggled here: the fragment only shows a message, and neither
        // enabledOptions nor the row changes.
        if (getItem(position) == PaymentOption.CASH_AT_POS){
            if (paymentOptionsSettingsFragment != null){
                paymentOptionsSettingsFragment.showMessage();
            }
            return;
        }
        if (isChecked) {
            // Positions 0 and 1 are fixed slots in defaultOptions, whose order follows
            // PaymentOption declaration order minus the three skipped constants; the tendering
            // call reaches the fragment only if CASH is enabled.
            if (position == 1) {
                onPaymentTenderingClicked(true);
            }
            // Toggling position 0 changes isDisabled, which every bound CARD row reads, so the
            // whole list is redrawn rather than one row.
            if (position == 0){
                isDisabled = false;
                notifyDataSetChanged();
            }
            enabledOptions.add(getItem(position));
            // Switching on an option with sub-types resets its stored selection to all of
            // getOptions(); for example, an option with three sub-types gets a new set holding
            // those three, which discards any earlier partial choice.
            if (defaultOptions[position].getOptions() != null)
                paymentOptionSetMap.put(defaultOptions[position], new HashSet<TransactionTypeExtra>(Arrays.asList(defaultOptions[position].getOptions())));

        } else {
            if (position == 1) {
                onPaymentTenderingClicked(false);
            }
            if (position == 0){
                isDisabled = true;
                notifyDataSetChanged();
            }
            enabledOptions.remove(getItem(position));
            // Switching off stores an empty set rather than null, so the nested list stays visible
            // for that row on the next bind.
            if (defaultOptions[position].getOptions() != null)
                paymentOptionSetMap.put(defaultOptions[position], new HashSet<TransactionTypeExtra>());
        }

        // RecyclerView throws IllegalStateException if it is notified while computing a layout or
        // scrolling; that case is logged and the row is not redrawn.
        try {
            notifyItemChanged(position);
        } catch (IllegalStateException e) {
            Log.e("ex ", e.getMessage());
        }

    }
    @Override
    public void onEMIOptionCheckChange(boolean isChecked) {
        if (paymentOptionsSettingsFragment != null){
            paymentOptionsSettingsFragment.showMessage();
            return;
        }
        if (isChecked) {
            enabledOptions.add(PaymentOption.EMI);
        }
        else{
            enabledOptions.remove(PaymentOption.EMI);
        }
    }
    @Override
    public void onPaymentTenderingClicked(boolean isPaymentTenderingClicked) {
        if (paymentOptionsSettingsFragment != null){
            if (enabledOptions.contains(PaymentOption.CASH)) {
                paymentOptionsSettingsFragment.onCashWithTenderingClicked(isPaymentTenderingClicked);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only these options get view type 1; all others use RecyclerView.Adapter's default type,
        // which is 0.
        if (defaultOptions[position] == PaymentOption.CASH || defaultOptions[position] == PaymentOption.EMI){
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final PaymentOptionsRowViewHolder holder, final int currentPosition) {
        // Saturation 0 makes a greyscale filter: applying it greys an image and null restores its
        // colours. The same filter is reused for every image in this bind and in the nested
        // listener.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);


        final PaymentOption option = getItem(currentPosition);

        holder.imgPaymentOption.setImageResource(option.getIcon());

        // CARD and WALLET use dedicated labels instead of their own name resources.
        if (option.equals(PaymentOption.CARD)) {
            holder.txtPaymentOption.setText(holder.txtPaymentOption.getContext().getString(R.string.cardpayments));

        }  else if(option.equals(PaymentOption.WALLET)){
            holder.txtPaymentOption.setText(holder.txtPaymentOption.getContext().getString(R.string.digital_wallet));
        }
        else {
            holder.txtPaymentOption.setText(holder.txtPaymentOption.getContext().getString(option.getNameResource()));
        }

        if (isCashTenderingSelected){
            holder.imgPaymenttendring.setSelected(true);
            holder.imgPaymenttendring.setColorFilter(null);
        }
        else {
            holder.imgPaymenttendring.setSelected(false);
            holder.imgPaymenttendring.setColorFilter(filter);
        }

        // The disable-switch and EMI images are always drawn unselected and grey in this adapter.
        holder.imgDisableSwitchOption.setSelected(false);
        holder.imgDisableSwitchOption.setColorFilter(filter);
        holder.imgPaymentOptionEmi.setSelected(false);
        holder.imgPaymentOptionEmi.setColorFilter(filter);


        // The main icon reflects membership in enabledOptions: coloured and selected when enabled,
        // grey otherwise.
        if (!enabledOptions.contains(option)){
            holder.imgPaymentOption.setSelected(false);
            holder.imgPaymentOption.setColorFilter(filter);
        }
        else {
            holder.imgPaymentOption.setSelected(true);
            holder.imgPaymentOption.setColorFilter(null);
        }

        // Sub-types to show as unavailable in the nested list; the set stays empty for every
        // option except OTHER and CARD.
        Set<TransactionTypeExtra> disabledOptions = new HashSet<TransactionTypeExtra>();
        if (option.equals(PaymentOption.OTHER)){
            disabledOptions.add(TransactionTypeExtra.AADHAAR_PAY);
            disabledOptions.add(TransactionTypeExtra.BHARAT_QR);
        }

        if (option.equals(PaymentOption.CARD)) {
            Set<TransactionTypeExtra> defaultSetExtras = new LinkedHashSet<>();
            // With MRL or BIJLIPAY readers, Diners Club and Discover are disabled and four
            // networks are enabled; any other processor enables all six. The CARD enabled set is
            // rebuilt from these defaults on every bind rather than read from paymentOptionSetMap.
            if (deviceProcessorId == PaymentConstants.ProcessorType.MRL.getProcessorId() || deviceProcessorId == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()){
                disabledOptions.add(TransactionTypeExtra.DINERCLUB);
                disabledOptions.add(TransactionTypeExtra.DISCOVER);
                defaultSetExtras.add(TransactionTypeExtra.RUPAYFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.VISAFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.MASTERCARDFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.MAESSTRO);
                holder.transactionOptionsSettingAdapter.loadEnabledOptions(defaultSetExtras);
            }
            else {
                defaultSetExtras.add(TransactionTypeExtra.RUPAYFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.VISAFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.MASTERCARDFORCARD);
                defaultSetExtras.add(TransactionTypeExtra.MAESSTRO);
                defaultSetExtras.add(TransactionTypeExtra.DINERCLUB);
                defaultSetExtras.add(TransactionTypeExtra.DISCOVER);
                holder.transactionOptionsSettingAdapter.loadEnabledOptions(defaultSetExtras);
            }

            holder.transactionOptionsSettingAdapter.setDisabled(isDisabled);
        }

        Log.e(TAG, "paymentOptionSetMap.size = "+paymentOptionSetMap.size());

        // A null entry means no selection was ever loaded for this option, or the option has no
        // sub-types, so the nested list is hidden; an empty set still shows it.
        if (paymentOptionSetMap.get(option) != null ) {
            holder.rvTransactionOptions.setVisibility(View.VISIBLE);
            holder.seperator.setVisibility(View.VISIBLE);
            holder.transactionOptionsSettingAdapter.loadDisabledOptions(disabledOptions);
            holder.setOptionCheckListener(this);

            if (option.getOptions() != null) {
                // The nested list shows every sub-type from option.getOptions().
                holder.transactionOptionsSettingAdapter.loadDefaultOptions(option.getOptions());


                // A new listener replaces the previous one on every bind, so it always captures
                // the option, position and holder of this bind.
                holder.transactionOptionsSettingAdapter.setOptionCheckListener(new OptionCheckListener() {
                    @Override
                    public void onOptionCheckChange(int position, boolean isChecked) {
                        Log.e(TAG, "onOptionCheckChanged");
                        Log.e("check callOption",  ""+ position);
                        List<TransactionTypeExtra> defaultPayments = holder.transactionOptionsSettingAdapter.getDefaultOptions();
                        Set<TransactionTypeExtra> enabledSet = holder.transactionOptionsSettingAdapter.getEnabledOptions();


                        // Scans the default sub-types for any that are still enabled: with
                        // sub-types A and B listed, if A is unchecked while B stays on, isInSet is
                        // true and the parent option stays enabled.
                        boolean isInSet = false;
                        for (TransactionTypeExtra transactionTypeExtra : defaultPayments) {
                            if (enabledSet.contains(transactionTypeExtra)) {
                                isInSet = true;
                                break;
                            }
                        }
                        // Last sub-option unchecked: turn the whole payment option off
                        if (!isInSet && holder.imgPaymentOption.isSelected()) {
                            holder.imgPaymentOption.setSelected(false);
                            holder.imgPaymentOption.setColorFilter(filter);
                            // callOption runs this adapter's onOptionCheckChange with the
                            // bind-time position, which removes the option from enabledOptions and
                            // stores an empty set for it.
                            callOption(currentPosition, false);
                        }
                        // This runs after callOption, so the map ends up holding the nested
                        // adapter's enabled set rather than the empty set just stored.
                        paymentOptionSetMap.put(option, holder.transactionOptionsSettingAdapter.getEnabledOptions());

                    }

                    @Override
                    public void onEMIOptionCheckChange(boolean isChecked) {

                    }

                    @Override
                    public void onPaymentTenderingClicked(boolean isPaymentTenderingClicked) {

                    }
                });
            }

            Log.e(TAG, "paymentOptionSetMap.size = "+paymentOptionSetMap.get(option).size());

            // CARD already had its enabled set loaded from processor defaults above; every other
            // option takes its set from the stored map entry.
            if (!option.equals(PaymentOption.CARD)) {
                holder.transactionOptionsSettingAdapter.loadEnabledOptions(paymentOptionSetMap.get(option));
            }


            paymentOptionSetMap.get(option).size();
        }
        else {
            holder.rvTransactionOptions.setVisibility(View.GONE);
        }

        if (option.equals(PaymentOption.SPLIT)){
            holder.imgPaymentOption.setSelected(false);
            holder.imgPaymentOption.setEnabled(false);
        }

        if (option.equals(PaymentOption.CASH)) {
                // cashSettingsView is a single shared view, so it is moved from any other parent
                // to this holder; it must be set through setCashSettingsView before the CASH row binds.
                if (cashSettingsView.getParent() != holder.settingsHolder) {
                    if (cashSettingsView.getParent() != null) {
                        ((ViewGroup) cashSettingsView.getParent()).removeView(cashSettingsView);
                    }
                    ViewGroup viewGroup = holder.settingsHolder;


                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    cashSettingsView.setLayoutParams(lp);
                    viewGroup.addView(cashSettingsView);
                }
        } else if (cashSettingsView != null && cashSettingsView.getParent() == holder.settingsHolder) {
            holder.settingsHolder.removeView(cashSettingsView);
        }
    }

    private void callOption(int position, boolean isChecked)  {
        onOptionCheckChange(position, isChecked);
    }

    /**
     * This does not rebind, so a view set after the CASH row has bound appears only on that row's
     * next bind.
     */
    public void setCashSettingsView(View cashSettingsView) {
        this.cashSettingsView = cashSettingsView;

    }

    /**
     * Returns the live set stored for the option, or null if none was ever loaded or the option
     * has no sub-types.
     */
    public Set<TransactionTypeExtra> getEnabledTransactionTypes(PaymentOption option){
        return paymentOptionSetMap.get(option);
    }

    /**
     * Rebinds every row because each row's tendering image reads isCashTenderingSelected.
     */
    public void setCashTendering(boolean selected){
        Log.e("isSelected",  ""+selected);
        isCashTenderingSelected = selected;
        notifyDataSetChanged();
    }


    /**
     * Rebinds every row so the CARD row reloads its default networks for the new processor.
     */
    public void setCurrentCardReader(int processorId) {
        this.deviceProcessorId = processorId;
        notifyDataSetChanged();
    }
}
