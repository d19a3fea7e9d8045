/*
 * Drives a checkout screen, where one sale can be paid in parts by cash, cheque, card, wallet,
 * UPI, Bharat QR, EMI or credit. Each part goes into a transaction list, and outStandingAmount
 * keeps what is still owed. Server and device work goes to a PaymentInteractor, whose results come
 * back through the OnPaymentResponse callbacks implemented here. Most non-cash methods need a
 * server payment id first: without one, they store a code in paymentRequestCode and call
 * initTransaction, and onInitSuccess then reopens the method named by that code. Each recorded
 * part calls notifyData, which switches the view between a pending amount and change, and
 * processes and finalizes the sale once the due is covered. A failed init that returns an earlier
 * unfinished payment lets the user resume or cancel it; a pending card payment is first checked
 * through a helper.
 */
package com.valredex.payments.payments.model.payment_acitivty_model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.dialogs.DialogPaymentMethod;
import com.valredex.payments.customview.dialogs.DialogSuccess;
import com.valredex.payments.database.customers.CustomerDataSource;
import com.valredex.payments.main.model.cashRegister.ICashRegisterQPPresenter;
import com.valredex.payments.main.view.adapter.PaymentOptionsAdapter;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.Customer;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.payments.view.adapter.PaymentsAdapter;
import com.valredex.payments.payments.view.dialog.DialogCashPayment;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRActivation;
import com.valredex.payments.payments.view.dialog.bharat_qr.DialogBharatQRCodePayment;
import com.valredex.payments.payments.view.dialog.bijlipay_card.DialogCardPaymentBijliPay;
import com.valredex.payments.payments.view.dialog.card.DialogCardPayment;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.credit.DialogCreditPayment;
import com.valredex.payments.payments.view.dialog.emi.view.dialog.DialogEMIPayment;
import com.valredex.payments.payments.view.dialog.mdr.IDialogMDRConfimationCallback;
import com.valredex.payments.payments.view.dialog.rennetix_card.DialogCardPaymentRennetix;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletPayment;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * user can select payment method from the payment list and start transaction
 */

public class PaymentMethodPresenter implements IPaymentMethodPresenter,
        OnPaymentResponse, DialogWalletPayment.IWalletDialogCallback,
        PaymentsAdapter.PaymentsAdapterCallback, DialogChequePayment.IChequeDialogCallback,
        DialogUPIQRCodePayment.IUPIQRDialogCallback, DialogUPIPayment.IUPIDialogCallback, DialogNotificationPayment.INotificationCallback,
        DialogWalletOTPPayment.IWalletOTPDialogCallback, DialogSuccess.IDialogSuccessCallback,
        DialogCardPayment.ICardPaymentCallback, DialogCardPaymentRennetix.ICardPaymentCallback, DialogCardPaymentBijliPay.ICardPaymentCallback,
        DialogCashPayment.ICashDialogCallback, BijliPayTransactionHelper.IPendingTransactionListener, DialogBharatQRCodePayment.IBharatQRDialogCallback, DialogBharatQRActivation.IDialogBharatQRActivationCallback, DialogCreditPayment.IDialogCreditPaymentCallback, DialogEMIPayment.IDialogEMIPaymentCallback, IDialogMDRConfimationCallback {

    /**
     * Screen driven by this presenter; it also supplies the Context used to save the customer and
     * to cancel an earlier payment.
     */
    public IPaymentMethodView view;

    /**
     * Built once in the constructor from the first payment model; it answers every request through
     * the callback methods of this presenter.
     */
    private PaymentInteractor interactor;

    /**
     * Sale being paid; it is replaced by the earlier payment when the user resumes it in
     * initiationFailed or completeTransactionSuccess.
     */
    private PaymentListModel paymentListModel;

    /**
     * Earlier payment under the pending card check; the cancel calls made during that check use
     * it.
     */
    private PaymentListModel pendingPayment;

    /**
     * Total of the whole sale; amountTender rounds it to two decimals before comparing.
     */
    private double totalPayableAmount;
    /**
     * Copied from outStandingAmount after a wallet payment, so it holds zero or a negative value
     * when change is owed.
     */
    public double changeAmount;
    /**
     * Amount still owed. It starts at the total, drops with each payment and rises again when one
     * is deleted; a negative value is change. Example: total 500, then cash 300 and card 250,
     * gives -50.
     */
    private double outStandingAmount;
    /**
     * Sum of cash tendered in split payments only; at finalize, the cash entries are merged into
     * one line built from this sum.
     */
    private double amountPaidThroughCash;
    /**
     * Formatted total handed to the cash, card and wallet OTP dialogs.
     */
    private String amountDue = "";

    public static final String TAG = "PaymentMethodPresenter";

    /**
     * Count of approved card payments; once it is non-zero, cardPayment refuses another card
     * payment.
     */
    private int numberOfCardTransaction = 0;
    /**
     * Set once the cash share has been posted, or when there is none, so that a later
     * processTransaction skips straight to finalize instead of posting the cash again.
     */
    private boolean cashTransactionProcessed;
    /**
     * Parts of the current split payment in order of entry; the index that deleteItemAtIndex
     * receives refers to this list.
     */
    private ArrayList<Transaction> transactions = new ArrayList<>();
    /**
     * Server payment id as text; it is null until initTransaction succeeds or a payment is
     * resumed, and the methods that need it check for null or empty.
     */
    private String paymentId;

    /**
     * Wallet chosen last; it is passed to the wallet dialog.
     */
    private String walletType = "0";
    private ICashRegisterQPPresenter cashRegisterQPPresenter;

    /**
     * Remainder left after a partial wallet payment.
     */
    private double pendingAmount;
    /**
     * Method to reopen after an init or a cancel: 1 card, 2 wallet, 3 cheque, 4 UPI QR, 5 UPI, 6
     * Bharat QR, 8 EMI, 9 credit; in cancelTransactionSuccessful, 7 calls dismissPaymentActivity.
     */
    private int paymentRequestCode;

    /**
     * True while an earlier card payment is being recovered; onFinalizeSuccess reads it to start a
     * new card payment instead of showing success.
     */
    private boolean isPendingBijliPayTransaction = false;

    /**
     * Last transaction of pendingPayment; its payment id, transaction id and type are sent in the
     * status update.
     */
    private Transaction pendingTransaction;
    /**
     * 1 when the checked transaction was approved, so finalize follows the update; 2 otherwise, so
     * a cancel follows; -1 before any check.
     */
    private int requestCodeForUpdate = -1;

    /**
     * Payable and outstanding amounts start equal to the model's amount, and no payment id is held
     * yet, so the first non-cash choice goes through initTransaction.
     */
    public PaymentMethodPresenter(IPaymentMethodView view, PaymentListModel paymentListModel, ICashRegisterQPPresenter cashRegisterQPPresenter, DialogPaymentMethod.IPaymentMethodDialogCallback paymentMethodDialogCallback) {
        this.view = view;
        this.interactor = new PaymentInteractor(paymentListModel);
        this.paymentListModel = paymentListModel;
        this.cashRegisterQPPresenter = cashRegisterQPPresenter;
        this.totalPayableAmount = paymentListModel.getPaymentAmount();
        this.outStandingAmount = totalPayableAmount;

        this.amountDue = Utility.doubleToFormattedString(totalPayableAmount);
    }

    /**
     * load Active device
     */
    @Override
    public void loadActiveDevice() {
        // The reader comes back through onDeviceLoadedSuccessfully or onDeviceLoadedFailed.
        interactor.loadActiveDevice(this);
    }

    /**
     * Resumes an earlier payment. If its first transaction belongs to the processor with a local
     * status check, that check runs first; otherwise the interactor completes it, and the answer
     * comes in completeTransactionSuccessFull or completeTransactionFailed.
     */
    @Override
    public void completePreviousTransaction(PaymentListModel paymentListModel, String accessToken,Context context) {
        Log.e(TAG, "completePreviousTransaction");
        view.displayLoading();

        // A null or empty transaction list also goes to the server path, so
        // pendingBijliPayTransaction only ever gets a non-empty list from here.
        if (paymentListModel.getTransactions() != null && paymentListModel.getTransactions().size() > 0) {
            if (paymentListModel.getTransactions().get(0).getProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
                Log.e(TAG, "pendingBijliPayTransaction");
                isPendingBijliPayTransaction = true;
                pendingBijliPayTransaction(paymentListModel);
            } else {
                interactor.completePreviousTransaction(this, paymentListModel, accessToken,context);
            }
        } else {
            interactor.completePreviousTransaction(this, paymentListModel, accessToken,context);
        }
    }

    /*
    * complete previous transaction failed
    * hide loading
    * */
    @Override
    public void completeTransactionFailed(APIError apiError) {
        // Only the loader is hidden; no message is shown for this failure.
        view.hideLoading();
    }

    /**
     * initiate the transaction to the server
     *
     * @param paymentListModel
     * @param accessToken
     */
    @Override
    public void initTransaction(PaymentListModel paymentListModel, String accessToken) {
        // The answer comes in onInitSuccess or onInitFailed; paymentRequestCode must be set before
        // this call so that the right method opens afterward.
        view.displayLoading();
        interactor.initTransaction(this, paymentListModel, accessToken);
    }

    /**
     * process transation
     *
     * @param paymentRecord
     */
    @Override
    public void processTransaction(PaymentRecord paymentRecord) {
        view.displayLoading();
        // Posts the cash share; the answer comes back as onProcessSuccess or onProcessFailed.
        interactor.processTransaction(this, paymentRecord);
    }

    /**
     * finalize  the transaction to the server
     *
     * @param additionalParameter
     * @param paymentId
     * @param invoiceNumber
     */
    @Override
    public void finalizeTransaction(String additionalParameter, String paymentId, String invoiceNumber) {
        view.displayLoading();
        // Ends in onFinalizeSuccess or onFinalizeFailed.
        interactor.finalizeTransaction(this, additionalParameter, paymentId, invoiceNumber);
    }

    /**
     * process the offline transaction to the server
     *
     * @param paymentListModel
     */
    @Override
    public void processOffline(PaymentListModel paymentListModel) {
        view.displayLoading();
        // Path for a sale paid in full by cash; it ends in processOfflineSuccess or
        // processOfflineFailed.
        interactor.processOffline(this, paymentListModel);
    }

    /**
     * cancel the transation server
     *
     * @param paymentListModel
     * @param accessToken
     * @param context
     */
    @Override
    public void cancelPreviousTransaction(PaymentListModel paymentListModel, String accessToken, Context context) {
        view.displayLoading();
        // Every cancel call in this presenter passes true as the last argument; on success,
        // cancelTransactionSuccess reopens the method named by paymentRequestCode.
        interactor.cancelPreviousTransaction(this, paymentListModel, accessToken ,context,true);
    }


    /**
     * this method is used get error response from the server
     *
     * @param apiError
     */
    @Override
    public void onFinalizeFailed(APIError apiError) {
        view.hideLoading();
        view.showErrorDialog(apiError, "Error");
    }

    /**
     * this method is used get success response from the server
     *
     * @param invoiceNumber
     */
    @Override
    public void onFinalizeSuccess(String invoiceNumber) {
        // Rebuilds the model's transactions for the receipt: it keeps every non-cash entry, merges
        // the separate cash entries into one cash line net of change, and marks every entry
        // approved.
        view.hideLoading();
        List<Transaction> tmpTransaction = new ArrayList<>();
        for (Transaction transaction : transactions) {
            if (transaction.getTransactionTypeId() != PaymentConstants.TransactionType.CASH.getTransactionTypeId()) {
                tmpTransaction.add(transaction);
            }
        }
        // Change is taken off the cash line. Example: cash 600 on a due of 500 leaves
        // outStandingAmount at -100, so the line is 600 + (-100) = 500; a positive remainder is
        // subtracted instead.
        double amount = amountPaidThroughCash;
        if (amountPaidThroughCash > 0) {

            if (outStandingAmount < 0) {
                amount = amountPaidThroughCash + outStandingAmount;
            } else {
                amount = amountPaidThroughCash - outStandingAmount;
            }
            Transaction transaction = new Transaction();
            transaction.setTransactionAmount(amount);
            transaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
            tmpTransaction.add(transaction);
        }
        // The list is cleared before it is refilled, so earlier entries are not counted twice.
        this.paymentListModel.getTransactions().clear();
        this.paymentListModel.setLoyaltyDiscount(CartContract.getLoyaltyPointsDiscount());
        this.paymentListModel.getTransactions().addAll(tmpTransaction);
        // Creation time in whole seconds since the epoch, cast to int.
        this.paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000));
        for (int i = 0; i < this.paymentListModel.getTransactions().size(); i++) {
            this.paymentListModel.getTransactions().get(i).setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        }
        Log.e("onFinalizeSuccess","isPendingBijliPayTransaction : " + isPendingBijliPayTransaction);
        // When an old payment has just been recovered, its success does not close the screen; the
        // card payment the user asked for starts instead, with request code 1.
        if(!isPendingBijliPayTransaction) {
            view.showDialogSuccess(paymentListModel);
        } else {
            isPendingBijliPayTransaction = false;
            paymentRequestCode = 1;
            cardPayment();
        }
    }



    @Override
    public void amountTender(double cashAmount) {
        // The total is rounded to two decimals with US symbols, so the decimal point parses back
        // as a double. Example: 499.996 formats to "500" and becomes 500.0.
        Double DecimalDues = new Double(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(totalPayableAmount));
        totalPayableAmount = DecimalDues;
        // Cash alone covers the sale, with no earlier parts and no server payment, so it goes
        // straight to the offline path with the change stored. Example: a due of 500 and cash of
        // 700 gives change of 200.
        if ((cashAmount >= totalPayableAmount) && (transactions.size() == 0) && (paymentId == null)) {
            paymentListModel.setChangeAmount(cashAmount - totalPayableAmount);
            processOffline(paymentListModel);
        } else {
            // Otherwise the cash becomes one part of a split payment, counted in both the cash sum
            // and the remainder.
            amountPaidThroughCash += cashAmount;
            outStandingAmount -= cashAmount;

            Transaction transaction = new Transaction();
            transaction.setTransactionAmount(cashAmount);
            transaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
            transactions.add(transaction);
            // notifyData may finalize at once if this cash covered the rest of the due.
            notifyData();
        }
    }


    @Override
    public void onChequeTransactionSuccess(double cashAmount) {
        // A cheque lowers the remainder like cash but is not added to amountPaidThroughCash, so it
        // stays its own line at finalize.
        outStandingAmount -= cashAmount;
        Transaction transaction = new Transaction();
        transaction.setTransactionAmount(cashAmount);
        transaction.setTransactionTypeId(PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId());
        transactions.add(transaction);
        notifyData();
    }

    /**
     * response form the server error
     *
     * @param apiError
     */
    @Override
    public void onProcessFailed(APIError apiError) {
        // cashTransactionProcessed stays false, so the next processTransaction posts the cash
        // again.
        view.hideLoading();
        view.showErrorDialog(apiError, "Error");
    }

    /**
     * response from the server success
     */
    @Override
    public void onProcessSuccess() {
        // Finalizes with the held payment id and invoice number, then sets the flag so that later
        // calls of processTransaction come straight here without posting the cash again.
        view.hideLoading();
        finalizeTransaction("", paymentId, paymentListModel.getInvoiceNumber());
        cashTransactionProcessed = true;
    }

    /**
     * response from the server error
     *
     * @param apiError
     */
    @Override
    public void processOfflineFailed(APIError apiError) {
        // The offline sale was not recorded; no entry is added, and the screen stays open.
        view.hideLoading();
        view.showErrorDialog(apiError, "Error");
    }

    /**
     * response from the server success
     */
    @Override
    public void processOfflineSuccess(String amountPaid, String paymentId, String extra, String invoiceNumber) {
        // Builds the single approved cash line from the amount text the server returned.
        view.hideLoading();
        Transaction transaction = new Transaction();
        transaction.setTransactionAmount(Utility.formattedStringToDouble(amountPaid));
        transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        transaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
        // A payment id that cannot be parsed is stored as -1, so the success path still completes.
        try {
            paymentListModel.setPaymentId(Integer.parseInt(paymentId));
        } catch (Exception e) {
            paymentListModel.setPaymentId(-1);
            e.printStackTrace();
        }

        paymentListModel.setInvoiceNumber(invoiceNumber);

        paymentListModel.getTransactions().add(transaction);
        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000));
        // Loyalty points spent as discount are taken off the customer, and the customer is saved
        // locally. Any error is only printed, so the success dialog still appears. Example: 120
        // points and a discount of 20.0 leave 100.
        try {
            Customer customer = CartContract.getCustomer();
            if (customer != null) {
                Log.d("DialogCreditpayment", customer.getLoyaltyPoints() + "");
                Log.d("DialogCreditpayment", CartContract.getLoyaltyPointsDiscount() + "");
                customer.setLoyaltyPoints(customer.getLoyaltyPoints() - (int) CartContract.getLoyaltyPointsDiscount());
                CustomerDataSource.getInstance(view.getContext()).saveCustomer(customer, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        view.showDialogSuccess(paymentListModel);
        // A sale that was parked before carries a saved id, and that saved copy is deleted on the
        // server once the sale is paid.
        if (paymentListModel.getSaveTransactionId() != null && !paymentListModel.getSaveTransactionId().isEmpty()) {
            cashRegisterQPPresenter.deleteSavedTransactionFromServer(paymentListModel.getSaveTransactionId());
        }
    }


    @Override
    public void handleDialogSuccessCallback() {
        // Closing the success dialog ends the screen with RESULT_OK.
        view.finishWithResult(Activity.RESULT_OK);
    }

    @Override
    public void cardPaymentStatus(Transaction transaction) {
        // A card dialog reports its result here; handleCardPaymentStatus decides whether the
        // payment counts.
        handleCardPaymentStatus(transaction);
    }

    @Override
    public void cancelTransactionSuccess() {
        // The recovery flag is cleared first, so a later finalize shows success normally.
        Log.e(TAG, "cancelTransactionSuccess");
        view.hideLoading();
        isPendingBijliPayTransaction = false;
        cancelTransactionSuccessful();
    }

    /**
     * After an earlier payment is cancelled, the method the user chose is started again from
     * paymentRequestCode; code 7 only calls dismissPaymentActivity, and any code not listed does
     * nothing.
     */
    public void cancelTransactionSuccessful() {
        Log.e(TAG, "cancelTransactionSuccessful");
        if (paymentRequestCode == 1) {
            onCardPaymentClick();
        } else if (paymentRequestCode == 2) {
            walletPayment();
        } else if (paymentRequestCode == 3) {
            chequePayment();
        } else if (paymentRequestCode == 4) {
            upiQRCodePayment();
        } else if (paymentRequestCode == 5) {
            upiPayment();
        } else if (paymentRequestCode == 6) {
            bharatQRPayment();
        } else if (paymentRequestCode == 7) {
            dismissPaymentActivity();
        } else if (paymentRequestCode == 8) {
            emiPayment();
        }
    }

    @Override
    public void onDeviceLoadedSuccessfully(CardReader cardReader) {
        // Opens the card dialog for the reader's processor, with the remainder and payment id. For
        // the processor with a pending check, the chosen transaction type is passed on when it is
        // one of the three types checked in cardPayment; otherwise its own card type is used. An
        // unknown processor is handled as no device.
        Log.e(TAG, "onDeviceLoadedSuccessfully");
        // The reader's processor decides which card dialog opens. QPOSmini and RENNETIX share the
        // same dialog.
        if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.MRL.getProcessorId()) {
            view.showCardDialog(outStandingAmount, amountDue, paymentId, cardReader);
        } else if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.QPOSmini.getProcessorId()) {
            view.showCardDialogRennetix(outStandingAmount, amountDue, paymentId, cardReader);
        } else if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.IDFC.getProcessorId()) {
            view.showCardDialogIDFC(outStandingAmount, amountDue, paymentId, cardReader);
        } else if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.RENNETIX.getProcessorId()) {
            view.showCardDialogRennetix(outStandingAmount, amountDue, paymentId, cardReader);
        } else if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()
                && (transactionType == PaymentConstants.TransactionType.VISA.getTransactionTypeId() || transactionType == PaymentConstants.TransactionType.MASTERCARD.getTransactionTypeId() || transactionType == PaymentConstants.TransactionType.RUPAY.getTransactionTypeId())) {
            view.showCardDialogBijliPay(outStandingAmount, amountDue, paymentId, cardReader, transactionType);
        } else if (cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()) {
            view.showCardDialogBijliPay(outStandingAmount, amountDue, paymentId, cardReader, PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
        } else {
            onDeviceLoadedFailed();
        }
    }

    @Override
    public void onDeviceLoadedFailed() {
        Log.e(TAG, "onDeviceLoadedFailed");
        // Shown as a plain error dialog; the screen stays open.
        view.showErrorDialog("No device associated with this account to perform a transaction", "Error", false);
    }

    /**
     * Reached from notifyData or an MDR confirmation. A remainder above 0.009 means the due is not
     * covered; this margin absorbs double rounding error. Example: 500 due and 499.995 paid leaves
     * 0.005, which passes.
     */
    private void processTransaction() {
        Log.e(TAG, "processTransaction");
        if (outStandingAmount > 0.009) {
            view.showDialogOk("Please select other payment mode", false, null);
            return;
        }
        // The cash sum is rounded to two decimals before it is compared with the total.
        Double DecimalDues = new Double(new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US)).format(amountPaidThroughCash));
        amountPaidThroughCash = DecimalDues;
        // Cash alone paid everything and no server payment exists, so the offline path records the
        // sale with the overpayment as change.
        if ((amountPaidThroughCash >= totalPayableAmount) && (paymentId == null)) {
            if (outStandingAmount < 0) {
                paymentListModel.setChangeAmount(Math.abs(outStandingAmount));
            }
            if (outStandingAmount < 0) {
                paymentListModel.setChangeAmount(Math.abs(outStandingAmount));
            }
            processOffline(paymentListModel);


        } else {
            // With no cash there is nothing to post, so the next step goes straight to finalize.
            if (amountPaidThroughCash == 0) {
                cashTransactionProcessed = true;
            }
            if (cashTransactionProcessed) {
                onProcessSuccess();
            } else {
                PaymentRecord paymentRecord = new PaymentRecord();
                paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                paymentRecord.setAdditionalParameter("");
                // Only the net cash is posted. Example: cash 700 plus card 200 on a due of 800
                // leaves -100, so 700 + (-100) = 600 is sent.
                if (outStandingAmount < 0) {
                    paymentRecord.setPaymentAmount(amountPaidThroughCash + outStandingAmount);
                } else {
                    paymentRecord.setPaymentAmount(amountPaidThroughCash - outStandingAmount);
                }

                paymentRecord.setPaymentId(paymentId);
                paymentRecord.setMobileNumber("");
                paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
                // Calls the public overload, which shows the loader and asks the interactor.
                processTransaction(paymentRecord);
            }
        }
    }

    @Override
    public void walletPaymentAuthenticated(boolean dismiss, double walletAmount) {
        Log.e(TAG, "walletPaymentAuthenticated");
        if (dismiss) {
            outStandingAmount -= walletAmount;
            if (outStandingAmount <= 0) {
                changeAmount = outStandingAmount;
                view.setChangeAmount(outStandingAmount);
            } else {
                pendingAmount = outStandingAmount;
                view.setPendingAmount(outStandingAmount);
            }
        } else {
            transactions.remove(transactions.size() - 1);
        }
    }


    @Override
    public void dismissPaymentActivity() {
        Log.e(TAG, "dismissPaymentActivity");
    }

    @Override
    public void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber) {
        Log.e(TAG, "onPaymentFinalizedWithTransaction");
        paymentListModel.getTransactions().add(transaction);
        transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000));
        paymentListModel.setInvoiceNumber(invoiceNumber);
        view.showDialogSuccess(paymentListModel);
        if (paymentListModel.getSaveTransactionId() != null && !paymentListModel.getSaveTransactionId().isEmpty()) {
            cashRegisterQPPresenter.deleteSavedTransactionFromServer(paymentListModel.getSaveTransactionId());
        }
    }

    @Override
    public void cancelPayment(int requestCode) {
        paymentRequestCode = requestCode;
        interactor.cancelPreviousTransaction(this, paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), ValredexApplication.getInstance(),true);
    }

    @Override
    public void emiPaymentSuccessful() {
        view.showDialogSuccess(paymentListModel);
    }

    /**
     * The cash dialog opens only while something is owed, and it needs no server payment id,
     * unlike the other methods.
     */
    private void cashPayment(String amountDue) {
        Log.e(TAG, "cashPayment");
        if (outStandingAmount > 0) {
            view.showCashDialog(outStandingAmount, amountDue);
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    @Override
    public void onCardPaymentClick() {
        Log.e(TAG, "onCardPaymentClick");
        cardPayment();
    }

    @Override
    public void onCashPaymentPressed(String amountDue) {
        Log.e(TAG, "onCashPaymentPressed");
        cashPayment(amountDue);
    }

    /**
     * Wallet payments need location enabled; when it is off, only a toast appears, but walletType
     * is still stored.
     */
    @Override
    public void onWalletPaymentPressed(String walletType) {
        Log.e(TAG, "onWalletPaymentPressed");
        this.walletType = walletType;
        if (!Utility.isLocationEnabled(ValredexApplication.getInstance())) {
            Utility.showToast(ValredexApplication.getInstance(), "Please enable location before performing transactions.");
        } else {
            walletPayment();
        }
    }

    @Override
    public void onChequePaymentPressed() {
        Log.e(TAG, "onChequePaymentPressed");
        chequePayment();
    }

    @Override
    public void onUPIPaymentPressed() {
        Log.e(TAG, "onUPIPaymentPressed");
        upiPayment();
    }

    @Override
    public void onUpiQRCodePayment() {
        Log.e(TAG, "onUpiQRCodePayment");
        upiQRCodePayment();
    }

    @Override
    public void onBharatQRPaymentPressed() {
        Log.e(TAG, "onBharatQRPaymentPressed");
        // Bharat QR first checks the stored activation state before any charge.
        checkIfUserIsRegisteredForBharatQR();
    }

    @Override
    public void onEMIPaymentPressed() {
        Log.e(TAG, "onEMIPaymentPressed");
        emiPayment();
    }

    @Override
    public void onCreditPaymentPressed() {
        Log.e(TAG, "onCreditPaymentPressed");
        creditPayment();
    }

    /**
     * Same pattern as the other methods: with a payment id, the dialog opens; without one, code 9
     * is stored and initTransaction runs.
     */
    private void creditPayment() {
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showCreditPayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 9;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    /**
     * EMI needs a remainder above 3000, so exactly 3000 is refused; without a payment id, code 8
     * is stored and initTransaction runs.
     */
    private void emiPayment() {
        Log.e(TAG, "onEMIPayment");
        if (outStandingAmount > 3000.0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showEMIPayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 8;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Minimum amount should be greater than ₹ 3000.");
        }
    }

    public void checkIfUserIsRegisteredForBharatQR() {
        // The Bharat QR activation state is read from local preferences. Any value other than
        // approved, pending or registered, including a missing value, opens the activation dialog.
        // Only an approved one starts a charge; otherwise the payment options are given back.
        SharedPreferences preferences = ValredexApplication.getInstance().getSharedPreferences("BharatQRStatus", Context.MODE_PRIVATE);
        String status = preferences.getString("bharatQrPaymentStatus", "");
        if (status.equalsIgnoreCase("approved")) {
            bharatQRPayment();
        } else if (status.equalsIgnoreCase("pending") || status.equalsIgnoreCase("registered")) {
            PaymentOptionsAdapter.disablePaymentOptions = false;
            view.showErrorDialog("Your activation request is still under process.", "Error", false);
        } else {
            PaymentOptionsAdapter.disablePaymentOptions = false;
            view.showBharatQRActivationDialog();
        }
    }

    /**
     * Without a payment id, code 6 is stored and initTransaction runs; showPaymentMethod then
     * opens the QR dialog.
     */
    private void bharatQRPayment() {
        Log.e(TAG, "bharatQRPayment");
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showBharatQRPayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 6;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    @Override
    public void initializeHeading() {
        Log.e(TAG, "initializeHeading");
        String totalPayableAmountStr = Utility.doubleToFormattedString(totalPayableAmount);
        view.setPriceDisplay(totalPayableAmountStr);
    }

    /**
     * Only one approved card payment is allowed per sale. The minimum amounts are checked before
     * any server id is needed, so a refused amount never starts a payment.
     */
    public void cardPayment() {
        if (numberOfCardTransaction != 0) {
            view.showMessage("Please select different payment mode");
        } else if (outStandingAmount > 0) {
            // transaction types 36, 37 and 38 are Cash@POS and need at least Rs.100
            if (outStandingAmount < 100 && (transactionType == PaymentConstants.TransactionType.VISA.getTransactionTypeId() || transactionType == PaymentConstants.TransactionType.MASTERCARD.getTransactionTypeId() || transactionType == PaymentConstants.TransactionType.RUPAY.getTransactionTypeId())) {
                view.showMessage("Cannot perform Cash@POS transaction for amount less than Rs.100.");
                return;
            } else if (outStandingAmount < 1) {
                view.showMessage("Cannot perform card transaction for amount less than Rs.1.");
                return;
            }

            // With an id, the reader loads at once; otherwise code 1 makes showPaymentMethod load
            // the reader after init.
            if (paymentId != null && !paymentId.equals("")) {
                loadActiveDevice();
            } else {
                paymentRequestCode = 1;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Please select different payment mode");
        }
    }

    /**
     * Without a payment id, code 2 is stored; the stored walletType is reused when the dialog
     * opens after init.
     */
    public void walletPayment() {
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showWalletPayment(paymentListModel, outStandingAmount, paymentId, walletType);
            } else {
                paymentRequestCode = 2;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    /**
     * Only an approved status counts: it raises the card count, lowers the remainder and adds the
     * entry. Any other status changes nothing.
     */
    public void handleCardPaymentStatus(Transaction transaction) {
        if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
            numberOfCardTransaction++;
            outStandingAmount -= transaction.getTransactionAmount();
            transactions.add(transaction);
            notifyData();
        }
    }

    /**
     * Without a payment id, code 3 is stored and initTransaction runs.
     */
    private void chequePayment() {
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showChequePayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 3;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    /**
     * Without a payment id, code 5 is stored and initTransaction runs.
     */
    private void upiPayment() {
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showUPIPayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 5;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }

    /**
     * Without a payment id, code 4 is stored and initTransaction runs.
     */
    private void upiQRCodePayment() {
        if (outStandingAmount > 0) {
            if (paymentId != null && !paymentId.equals("")) {
                view.showUPIQRCodePayment(paymentListModel, outStandingAmount, paymentId);
            } else {
                paymentRequestCode = 4;
                initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
        } else {
            view.showMessage("Amount Due Reached");
        }
    }


    /**
     * get response from the server when  initialization process  failed
     *
     * @param apiError
     * @param previousTransaction
     */
    @Override
    public void onInitFailed(APIError apiError, PaymentListModel previousTransaction) {
        // A failed init can come with an earlier unfinished payment, which initiationFailed offers
        // to resume.
        Log.e(TAG, "onInitFailed");
        view.hideLoading();
        initiationFailed(apiError, previousTransaction);
    }

    /**
     * With no earlier payment, only a non-empty error message is shown. With one, the user is
     * asked to resume it: button 1 cancels it, and any other button resumes it, unless its amount
     * is below the card or Cash@POS minimum, in which case an error is shown and it is cancelled
     * after that dialog.
     */
    public void initiationFailed(APIError apiError, PaymentListModel previousTransaction) {

        Log.e(TAG, "initiationFailed");

        if (previousTransaction == null) {

            if (apiError != null && apiError.getMessage() != null && !apiError.getMessage().isEmpty()) {
                view.showErrorDialog(apiError, "Error");
            }
        } else {
            view.showDialogConfirm("Would you like to go back to the previous transaction ?", "Pending Payment", "Yes", "No", new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int buttonPressed) {
                    if (buttonPressed == 1) {
                        Log.e("PreviousTransaction", "NO clicked");
                        cancelPreviousTransaction(previousTransaction, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), view.getContext());
                    } else {
                        // An amount under 1 for a card request. The message depends on the type:
                        // with CASH_AT_POS selected, the amount is also under 100, so the Cash@POS
                        // message is used. Example: 0.50 with CASH_AT_POS gives the Rs.100
                        // message.
                        if (previousTransaction.getPaymentAmount() < 1 && paymentRequestCode == 1) {
                            String errorString = transactionType == PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId() && previousTransaction.getPaymentAmount() < 100 ? "Cannot perform cash@pos transaction for amount less than Rs.100." : "Cannot perform card transaction for amount less than Rs.1.";
                            view.showCardErrorDialog(errorString, new DialogFragmentConfirm.IDialogConfirmCallback() {
                                @Override
                                public void handleDialogConfirmCallback(int buttonPressed) {
                                    cancelPreviousTransaction(previousTransaction, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), view.getContext());
                                }
                            });
                        } else if (transactionType == PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId() && previousTransaction.getPaymentAmount() < 100) {
                            String errorString = "Cannot perform cash@pos transaction for amount less than Rs.100.";
                            view.showCardErrorDialog(errorString, new DialogFragmentConfirm.IDialogConfirmCallback() {
                                @Override
                                public void handleDialogConfirmCallback(int buttonPressed) {
                                    cancelPreviousTransaction(previousTransaction, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), view.getContext());
                                }
                            });
                        } else {
                            Log.e("PreviousTransaction", "YES clicked");
                            // The resumed payment replaces the current model before completion, so
                            // later finalize calls use its invoice number.
                            paymentListModel = previousTransaction;
                            completePreviousTransaction(previousTransaction, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), view.getContext());
                        }
                    }
                }
            });

        }
    }

    /**
     * get response from the server when  initialization process complete successfully
     *
     * @param paymentId
     */
    @Override
    public void onInitSuccess(int paymentId) {
        Log.e(TAG, "onInitSuccess");
        view.hideLoading();
        showPaymentMethod(paymentId);
    }

    /**
     * Stores the new id in the model and as text, then opens the method for paymentRequestCode; a
     * card request goes through device loading. Code 7, or a code never set, opens nothing.
     */
    public void showPaymentMethod(int paymentId) {
        Log.e(TAG, "showPaymentMethod");
        paymentListModel.setPaymentId(paymentId);
        this.paymentId = String.valueOf(paymentId);
        if (paymentRequestCode == 1) {
            showCardTransaction();
        } else if (paymentRequestCode == 2) {
            view.showWalletPayment(paymentListModel, outStandingAmount, this.paymentId, walletType);
        } else if (paymentRequestCode == 3) {
            view.showChequePayment(paymentListModel, outStandingAmount, this.paymentId);
        } else if (paymentRequestCode == 4) {
            view.showUPIQRCodePayment(paymentListModel, outStandingAmount, this.paymentId);
        } else if (paymentRequestCode == 5) {
            view.showUPIPayment(paymentListModel, outStandingAmount, this.paymentId);
        } else if (paymentRequestCode == 6) {
            view.showBharatQRPayment(paymentListModel, outStandingAmount, this.paymentId);
        } else if (paymentRequestCode == 8) {
            view.showEMIPayment(paymentListModel, outStandingAmount, this.paymentId);
        } else if (paymentRequestCode == 9) {
            view.showCreditPayment(paymentListModel, outStandingAmount, this.paymentId);
        }
    }

    private void showCardTransaction() {
        // A card needs the active reader before its dialog can open.
        loadActiveDevice();
    }


    /**
     * get response from the server when  complete previous success
     *
     * @param transactions
     * @param paymentId
     * @param outStandingAmount
     * @param totalPayableAmount
     * @param paymentListModel
     */
    @Override
    public void completeTransactionSuccessFull(List<Transaction> transactions, String paymentId, double outStandingAmount, double totalPayableAmount, PaymentListModel paymentListModel) {
        Log.e(TAG, "completeTransactionSuccessFull");
        view.hideLoading();
        completeTransactionSuccess(transactions, paymentId, outStandingAmount, totalPayableAmount, paymentListModel);
    }

    /**
     * this method is used for when  complete previous success from the server
     *
     * @param transactions
     * @param paymentId
     * @param outStandingAmount
     * @param totalPayableAmount
     * @param paymentListModel
     */
    public void completeTransactionSuccess(List<Transaction> transactions, String paymentId, double outStandingAmount, double totalPayableAmount, PaymentListModel paymentListModel) {
        Log.e(TAG, "completeTransactionSuccess");
        // The current parts are cleared first, so the two payments' entries do not mix.
        this.transactions.clear();
        this.transactions.addAll(transactions);
        this.paymentListModel = paymentListModel;
        this.paymentId = paymentId;
        this.outStandingAmount = outStandingAmount;
        this.totalPayableAmount = totalPayableAmount;
        this.amountDue = Utility.doubleToFormattedString(totalPayableAmount);
        view.setAmountDue(totalPayableAmount);
        view.setPendingAmount(this.outStandingAmount);
        view.hidePaymentHint();

        showPaymentMethod(paymentListModel.getPaymentId());
    }

    /*
    * when cancel current transaction get error response fromthe server
    *
    * */
    @Override
    public void cancelTransactionFailed(APIError apiError) {
        Log.e(TAG, "cancelTransactionFailed");
        view.hideLoading();
        view.showErrorDialog(apiError, "Error");
    }

    @Override
    public void pendingBijliPayTransaction(PaymentListModel pendingPayment) {
        Log.e(TAG, "pendingBijliPayTransaction");
        this.pendingPayment = pendingPayment;
        // Needs at least one transaction in the list; completePreviousTransaction checks this
        // before calling.
        pendingTransaction = pendingPayment.getTransactions().get(pendingPayment.getTransactions().size() - 1);
        if(pendingTransaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
            Log.e("BijliPayTransaction","finalizeTransaction");
            interactor.finalizeTransaction(this, "", String.valueOf(pendingTransaction.getPaymentId()), pendingPayment.getInvoiceNumber());
        } else if(this.pendingPayment.getTransactions().size() == 0 && this.pendingPayment.getTransactions() == null) {
            Log.e("BijliPayTransaction","cancelPreviousTransaction");
            interactor.cancelPreviousTransaction(this, this.pendingPayment, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), ValredexApplication.getInstance(),true);
        } else {
            checkStatusOfPendingBijliPayTransaction(pendingTransaction);
        }
    }

    /**
     * The SDK is set up before each check, and the helper reports back to this presenter as its
     * pending-transaction listener.
     */
    private void checkStatusOfPendingBijliPayTransaction(Transaction pendingTransaction) {
        Log.e(TAG, "checkStatusOfPendingBijliPayTransaction");
        BijliPayTransactionHelper.initialiseSDK(ValredexApplication.getInstance());
        BijliPayTransactionHelper bijliPayTransactionHelper = new BijliPayTransactionHelper(ValredexApplication.getInstance(), pendingTransaction, this);
        bijliPayTransactionHelper.pendingBijliPayTransaction(pendingTransaction);
    }

    @Override
    public void onCardTransactionStatusUpdated() {
        Log.e(TAG, "onCardTransactionStatusUpdated");
        view.hideLoading();
        if (requestCodeForUpdate == 1) {
            if(pendingTransaction == null) {
                interactor.finalizeTransaction(this,"", paymentId, paymentListModel.getInvoiceNumber());
            } else {
                interactor.finalizeTransaction(this,"", String.valueOf(pendingTransaction.getPaymentId()), paymentListModel.getInvoiceNumber());
            }
        } else {
            interactor.cancelPreviousTransaction(this, pendingPayment, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), ValredexApplication.getInstance(),true);
        }
    }

    @Override
    public void onCardTransactionStatusUpdateFailed(APIError apiError) {
        view.hideLoading();
        view.onCardTransactionStatusUpdateFailed(apiError);
    }

    @Override
    public void onMDRConfirmationRequired(int transactionTypeId) {
        view.hideLoading();
        view.onMDRConfirmationRequired(transactionTypeId);
    }

    @Override
    public void walletPaymentProcessed(Transaction transaction) {
        Log.e(TAG, "walletPaymentProcessed");
        Log.e(TAG, "walletPaymentProcessed|amountDue=" + amountDue);
        view.showWalletOTPPayment(transaction, amountDue);
        transactions.add(transaction);
        notifyData();
    }

    @Override
    public void onUPIPaymentProcessed(boolean paySchedule, String date, String time) {
        if (paySchedule) {
            view.showNotificationPayment(paymentId, totalPayableAmount, PaymentConstants.TransactionType.UPI.getTransactionTypeId());
        } else {
            String msg = "Your payment request is scheduled for " + date + " " + time;
            view.showDialogOk(msg, true, new DialogOK.IDialogOKCallback() {
                @Override
                public void handleDialogOKCallback() {
                    view.finishWithResult(Activity.RESULT_OK);
                }
            });
        }
    }

    /**
     * Central update after the parts change: the hint follows whether the list is empty. A
     * remainder of zero or less shows change and starts processTransaction; a positive one shows
     * the pending amount.
     */
    private void notifyData() {
        Log.e(TAG, "notifyData");
        if (transactions.size() == 0) {
            Log.e(TAG, " transactions.size() == 0");
            view.hidePaymentHint();
        } else {
            Log.e(TAG, " transactions.size() != 0");
            view.showPaymentHint();
        }
        Log.e(TAG, " outStandingAmount = " + outStandingAmount);
        if (outStandingAmount <= 0) {
            Log.e(TAG, "outStandingAmount <= 0");
            view.hidePendingAmountLayout();
            view.showChangeLayout();
            view.setChangeAmount(outStandingAmount);
            processTransaction();
        } else {
            Log.e(TAG, " outStandingAmount > 0");
            view.showPendingAmountLayout();
            view.hideChangeLayout();
            view.setPendingAmount(outStandingAmount);
        }
    }

    @Override
    public void deleteItemAtIndex(int index) {
        Log.e(TAG, "deleteItemAtIndex");
        outStandingAmount += transactions.get(index).getTransactionAmount();
        if (transactions.get(index).getTransactionTypeId() == PaymentConstants.TransactionType.CASH.getTransactionTypeId()) {
            amountPaidThroughCash -= transactions.get(index).getTransactionAmount();
        }
        transactions.remove(index);
        if (outStandingAmount <= 0) {
            view.hidePendingAmountLayout();
            view.showChangeLayout();
            view.setChangeAmount(outStandingAmount);
        } else {
            view.showPendingAmountLayout();
            view.hideChangeLayout();
            view.setPendingAmount(outStandingAmount);
        }
        // notifyData repeats the layout switch and can still finalize if the remaining parts cover
        // the due.
        notifyData();
    }

    @Override
    public void onPendingTransactionFailed(String message) {
        isPendingBijliPayTransaction = true;
        Log.e(TAG, "pendingBijliPayTransaction : " + isPendingBijliPayTransaction);
        interactor.cancelPreviousTransaction(this, pendingPayment, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), ValredexApplication.getInstance(),true);
    }

    @Override
    public void onPendingTransactionSuccess(Transaction transaction) {
        isPendingBijliPayTransaction = true;
        Log.e(TAG, "isPendingBijliPayTransaction : " + isPendingBijliPayTransaction);
        if(transaction.getTransactionStatusId() == 0) {
            interactor.cancelPreviousTransaction(this, pendingPayment, ValredexApplication.getInstance().getSignedInUser().getAuthKey(), ValredexApplication.getInstance(),true);
        } else {
            if (transaction.getTransactionStatusId() == PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()) {
                requestCodeForUpdate = 1;
            } else {
                requestCodeForUpdate = 2;
            }
            interactor.updateBijliPayTransaction(this, transaction, String.valueOf(pendingTransaction.getPaymentId()), pendingTransaction.getTransactionId(), pendingTransaction.getTransactionTypeId());
        }
    }

    @Override
    public void activationSuccess() {
        view.showErrorDialog("Your request has been received successfully and will be activated in next 3 working days.", "Success", false);
    }

    @Override
    public void onMDRConfimationSuccess() {
        processTransaction();
    }

    @Override
    public void onImgCloseClicked() {
        view.hideLoading();
    }

    /**
     * Stores the chosen transaction type id; cardPayment, the reader dialog choice and the resume
     * error messages read it, so it has to be set before a card payment starts.
     */
    public void checktransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    @Override
    public void creditPaymentSuccessful(Transaction transaction, Customer customer, String invoiceNumber) {
        Log.e(TAG, "creditPaymentSuccessful");
        paymentListModel.getTransactions().add(transaction);
        transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000));
        paymentListModel.setInvoiceNumber(invoiceNumber);
        paymentListModel.getOrder().setCustomer(customer);
        view.showDialogSuccess(paymentListModel);
        if (paymentListModel.getSaveTransactionId() != null && !paymentListModel.getSaveTransactionId().isEmpty()) {
            cashRegisterQPPresenter.deleteSavedTransactionFromServer(paymentListModel.getSaveTransactionId());
        }
    }

    /**
     * No action on close.
     */
    @Override
    public void onClose() {}

    /**
     * 0 until checktransactionType sets it, which matches none of the card types checked in
     * cardPayment.
     */
    private int transactionType = 0;
    /**
     * Shows the done action while the parts list has any entry, and hides it when the list is
     * empty.
     */
    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (transactions.size() > 0) {
                view.showDone();
            } else {
                view.hideDone();
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    };

}
