/*
 * Builds a wallet payment dialog where the user picks a wallet type and, in some modes, edits the
 * amount to pay. The factory methods pack the amounts, payment id, wallet type and transaction
 * mode into the fragment arguments. onCreateView reads them back, rounds the amounts and fills
 * both its own views and the ones inherited from DialogWalletPayment. A preselected wallet type
 * narrows the option list to that one entry through getWalletTypesDefault. Taps on the list update
 * the shared walletType field and the adapter's selection, and a WalletPaymentPresenter is created
 * last with this dialog as its view.
 */
package com.valredex.payments.payments.view.dialog.wallet.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.customview.OnTransactionTypeClickListener;
import com.valredex.payments.customview.recyclerview.AutofitRecyclerView;
import com.valredex.payments.main.view.adapter.WalletTypeOptionsAdapter;
import com.valredex.payments.payments.view.dialog.wallet.model.IWalletPaymentDialogView;
import com.valredex.payments.payments.view.dialog.wallet.model.WalletPaymentPresenter;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.PaymentOption;
import com.valredex.payments.utility.TransactionTypeExtra;
import com.valredex.payments.utility.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DialogWalletCirclesPayment extends DialogWalletPayment implements IWalletPaymentDialogView {

    /**
     * Holds the wallet options shown in walletOptionsRecycler; the click listener reads this field
     * to mark the tapped type, so it must be assigned before any tap can arrive.
     */
    private WalletTypeOptionsAdapter walletTypeOptionsAdapter;

    @BindView(R.id.walletOptionsRecycler)
    AutofitRecyclerView walletOptionsRecycler;

    @BindView(R.id.txtWalletOptionsTitle)
    TextView txtWalletOptionsTitle;

    @BindView(R.id.txtAmountInputTitle)
    TextView txtAmountInputTitle;

    @BindView(R.id.serperatorAmount)
    View serperatorAmount;

    @BindView(R.id.imgClearText)
    ImageView imgClearText;

    /**
     * The framework recreates fragments through this constructor, so every input travels in the
     * arguments Bundle set by newInstance.
     */
    public DialogWalletCirclesPayment() {
        // Required empty public constructor
    }

    /**
     * Stores transactionMode 5678, which onCreateView tests to hide the amount entry row, so a
     * dialog made here shows no editable amount.
     */
    public static DialogWalletCirclesPayment newInstance(double totalAmount, double pendingAmount, String paymentId, String walletType) {
        Bundle args = new Bundle();
        args.putDouble("totalAmount", totalAmount);
        args.putDouble("pendingAmount", pendingAmount);
        args.putString("paymentId", paymentId);
        args.putString("walletType", walletType);
        args.putInt("transactionMode",5678);
        DialogWalletCirclesPayment fragment = new DialogWalletCirclesPayment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes the same arguments as the other factory plus a caller-chosen transactionMode; any
     * value other than 5678 keeps the amount entry views visible.
     */
    public static DialogWalletCirclesPayment newInstance(double totalAmount, double pendingAmount, String paymentId, String walletType, int transactionMode) {
        Bundle args = new Bundle();
        args.putDouble("totalAmount", totalAmount);
        args.putDouble("pendingAmount", pendingAmount);
        args.putString("paymentId", paymentId);
        args.putString("walletType", walletType);
        args.putInt("transactionMode", transactionMode);

        DialogWalletCirclesPayment fragment = new DialogWalletCirclesPayment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        parentView = inflater.inflate(R.layout.dialog_wallet_fragment_circles, container, false);
        ButterKnife.bind(this, parentView);

        // Round the amounts to two decimal places
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
        // Formatting with "#.##" then parsing back rounds to two places, e.g. 12.345 becomes 12.35
        // under the default half-even mode. The symbols are fixed to a dot decimal separator so
        // Double.valueOf can parse the result on any device locale.
        pendingAmount = Double.valueOf(df.format(getArguments().getDouble("pendingAmount")));
        totalAmount = Double.valueOf(df.format(getArguments().getDouble("totalAmount")));

        // Every edit of the mobile number rechecks whether payment can complete, passing the
        // inherited transactionAmount; exceptions from that check are caught and printed rather
        // than thrown.
        edtMobileNumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                try {
                    checkIfCompletePaymentReady(transactionAmount);
                } catch (Exception c){
                    c.printStackTrace();
                }
            }
        });

        // A missing walletType argument becomes "0", used here as "none chosen": the title is left
        // as the layout sets it for "0" and changed for any other value.
        walletType = (getArguments().getString("walletType") != null) ? getArguments().getString("walletType") : "0";

        if (!walletType.equals("0")) {
            txtWalletOptionsTitle.setText(R.string.selected_wallet_title);
        }
        // getWalletTypesDefault runs once here with the argument value of walletType; later taps
        // change walletType and the selection but never rebuild the list.
        walletTypeOptionsAdapter = new WalletTypeOptionsAdapter(getWalletTypesDefault(), new OnTransactionTypeClickListener() {
            @Override
            public void onTransactionTypeClick(PaymentConstants.TransactionType transactionType) {
                // Stores the tapped id as a string so it compares the same way as the argument
                // value in getWalletTypesDefault and setSelectedType.
                walletType = String.valueOf(transactionType.getTransactionTypeId());
                walletTypeOptionsAdapter.setSelectedType(walletType);

            }
        });

        // Marks the initial selection, which is "0" when no wallet type was passed.
        walletTypeOptionsAdapter.setSelectedType(walletType);

        walletOptionsRecycler.setAdapter(walletTypeOptionsAdapter);

        txtAmount.setText(Utility.doubleToFormattedString(pendingAmount));

        // The watcher is attached before the setText below, so it also handles the initial amount
        // text.
        edtAmount.addTextChangedListener(new DialogWalletPayment.CustomTextWatcher(edtAmount));

        // Removes the currency_symbol string from the formatted pending amount so the editable
        // field holds only the number.
        edtAmount.setText(Utility.doubleToFormattedString(pendingAmount).replace(getString(R.string.currency_symbol),""));

        // In mode 5678 the field, its title, serperatorAmount and the clear icon are hidden, but
        // edtAmount still holds the pending amount set above.
        if(getArguments().getInt("transactionMode") == 5678){
            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            serperatorAmount.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }

        presenter = new WalletPaymentPresenter(this);

        // Back presses and outside taps do not dismiss the dialog, so it closes only through its
        // own controls.
        setCancelable(false);

        return parentView;
    }


    /**
     * Returns a one-element list holding the option whose type id string equals walletType, or all
     * wallet options when none matches. For example, walletType "7" with an option of id 7 yields
     * just that option. The one-element list is a mutable ArrayList, while the fallback from
     * Arrays.asList is fixed-size.
     */
    public List<TransactionTypeExtra> getWalletTypesDefault() {
        TransactionTypeExtra[] transactionTypeOptions;
        transactionTypeOptions = PaymentOption.WALLET.getOptions();

        for (int i = 0; i < transactionTypeOptions.length; i++) {
            if (String.valueOf(transactionTypeOptions[i].getType().getTransactionTypeId()).equals(walletType)) {
                List<TransactionTypeExtra> transactionTypeExtraList = new ArrayList<>();
                transactionTypeExtraList.add(transactionTypeOptions[i]);
                return transactionTypeExtraList;
            }
        }
        return Arrays.asList(PaymentOption.WALLET.getOptions());
    }
}
