/*
 * Contract for a presenter behind a payment-method screen: one handler per payment button (Bharat
 * QR, UPI QR, UPI, cash, wallet, EMI, credit, cheque, card), plus the transaction steps also found
 * in IPaymentPresenter. Unlike IPaymentInteractor, its methods take no callback argument, so the
 * implementation decides where results go.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.content.Context;

import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface IPaymentMethodPresenter {

    void initializeHeading();

    void onBharatQRPaymentPressed();

    void onUpiQRCodePayment();

    void onUPIPaymentPressed();

    /**
     * The cash and wallet handlers each take a String, while the other payment handlers take no
     * argument.
     */
    void onCashPaymentPressed(String cash);

    void onWalletPaymentPressed(String walletType);

    void onEMIPaymentPressed();

    void onCreditPaymentPressed();

    void completePreviousTransaction(PaymentListModel model, String accessToken, Context context);

    void initTransaction(PaymentListModel model, String accessToken);

    void processTransaction(PaymentRecord paymentRecord);

    /**
     * Takes an invoice number, unlike IPaymentPresenter.finalizeTransaction, which takes only the
     * additional parameter and the payment id.
     */
    void finalizeTransaction(String additionalParameter, String paymentId, String invoiceNumber);

    void processOffline(PaymentListModel model);

    void loadActiveDevice();

    void onChequePaymentPressed();

    void onCardPaymentClick();

    /**
     * Has no isTerminalRequired flag, unlike the interactor method of the same name.
     */
    void cancelPreviousTransaction(PaymentListModel model, String accessToken, Context context);
}
