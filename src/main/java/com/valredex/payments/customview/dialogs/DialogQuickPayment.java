/*
 * Runs a single chosen payment flow inside an otherwise hidden payment-method dialog. newInstance
 * packs a JSON payment model and a transaction type into the fragment arguments. onCreateView
 * parses the JSON with Gson, builds a PaymentMethodPresenter whose close and device-failure hooks
 * dismiss this dialog, and asks it for the heading. onStartSetup maps the transaction type onto
 * one presenter call, and showCashDialog feeds the outstanding amount straight to the presenter.
 */
package com.valredex.payments.customview.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.valredex.payments.R;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentMethodPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DialogQuickPayment extends DialogPaymentMethod {

    /**
     * Accepted transaction types for onStartSetup; CHEQUE, or any other string, starts no flow.
     */
    public static final String CASH = "CASH";
    public static final String CARD = "CARD";
    public static final String WALLET = "WALLET";
    public static final String CHEQUE = "CHEQUE";

    public static final String TAG = "DialogQuickPayment";

    public static DialogQuickPayment newInstance(String paymentModel, String transactionType) {

        Bundle args = new Bundle();
        DialogQuickPayment fragment = new DialogQuickPayment();

        // Both keys are read back by name in onCreateView and onStartSetup, so they must stay in
        // step.
        args.putString("paymentModel", paymentModel);
        args.putString("transactionType", transactionType);

        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_method, container, false);
        ButterKnife.bind(this, view);

        // The layout is inflated and bound but kept invisible, and the dim behind the dialog is
        // removed, so the method list is not seen.
        view.setVisibility(View.INVISIBLE);

        if (getDialog() != null) {
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        Gson gson = new Gson();

        Type paymentListModel = new TypeToken<PaymentListModel>() {
        }.getType();

        // Gson returns null for a null JSON string, so a missing paymentModel reaches the
        // presenter as a null list.
        PaymentListModel paymentList = gson.fromJson(getArguments().getString("paymentModel"), paymentListModel);

        presenter = new PaymentMethodPresenter(this, paymentList, null, callback) {
            @Override
            public void onClose() {
                DialogQuickPayment.this.dismiss();
            }

            @Override
            public void onDeviceLoadedFailed() {
                Log.e("PaymentMethodPresenter", "onDeviceLoadedFailed");
                // Inside this anonymous subclass, view names a member inherited from the
                // presenter, which shadows the inflated local View.
                view.showErrorDialog("No device associated with this account to perform a transaction", "Error", false);
                DialogQuickPayment.this.dismiss();
            }


        };

        presenter.initializeHeading();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartSetup() {

        final String transactionType = getArguments().getString("transactionType");

        // A null transactionType makes this string switch throw NullPointerException.
        switch (transactionType) {
            case CASH:
                presenter.onCashPaymentPressed("");
                break;
            case CARD:
                presenter.onCardPaymentClick();
                break;
            case WALLET:
                presenter.onWalletPaymentPressed(null);
                break;
            case CHEQUE:
                default:
        }
    }

    @Override
    public void showCashDialog(double outStandingAmount, String s) {
        Log.e(TAG, "showCashDialog|outStandingAmount = "+outStandingAmount);
        // No dialog is shown; the whole outstanding amount, e.g. 25.0, is passed on as the
        // tendered amount.
        presenter.amountTender(outStandingAmount);
    }
}
