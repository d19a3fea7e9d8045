/*
 * Collects one or more payments (cash, card, wallet, cheque, UPI, UPI QR code) toward a single
 * sale. The sale arrives as JSON in the launching intent. The activity holds the running
 * outstanding amount and the list of payment rows, and hands server work to a PaymentPresenter,
 * which reports back through the IPaymentView callbacks implemented here. Every non-cash mode
 * first needs a server payment id. The mode waiting for that id is kept in paymentRequestCode and
 * opened in onInitSuccess. Cash stays local until Done, when processTransaction either sends an
 * offline cash-only sale or records the net cash and then finalizes. An unfinished BijliPay card
 * payment found at init time is checked through BijliPayTransactionHelper, then either finalized
 * or cancelled before the current sale carries on.
 */
package com.valredex.payments.payments.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.dialogs.DialogOK;
import com.valredex.payments.customview.dialogs.DialogSuccess;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.main.view.fragment.CashRegisterQuickPayFragment;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.PaymentListModel;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.payments.model.payment_acitivty_model.IPaymentView;
import com.valredex.payments.payments.model.payment_acitivty_model.PaymentPresenter;
import com.valredex.payments.payments.view.adapter.PaymentsAdapter;
import com.valredex.payments.payments.view.dialog.DialogCashPayment;
import com.valredex.payments.payments.view.dialog.DialogNotificationPayment;
import com.valredex.payments.payments.view.dialog.bijlipay_card.DialogCardPaymentBijliPay;
import com.valredex.payments.payments.view.dialog.bitcoin.DialogBitcoinPayment;
import com.valredex.payments.payments.view.dialog.card.DialogCardPayment;
import com.valredex.payments.payments.view.dialog.cheque.DialogChequePayment;
import com.valredex.payments.payments.view.dialog.mdr.DialogMDRConfimation;
import com.valredex.payments.payments.view.dialog.rennetix_card.DialogCardPaymentRennetix;
import com.valredex.payments.payments.view.dialog.upi.DialogUPIPayment;
import com.valredex.payments.payments.view.dialog.upi_qr_code.DialogUPIQRCodePayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletOTPPayment;
import com.valredex.payments.payments.view.dialog.wallet.view.DialogWalletPayment;
import com.valredex.payments.utility.BaseActivity;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.WalkthroughHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Each implemented interface is a callback answered by a method below. Payment dialogs report
 * amounts and outcomes here, and the presenter reports init, process, finalize and cancel results
 * through IPaymentView.
 */
public class PaymentsActivity extends BaseActivity implements IPaymentView,
        DialogCashPayment.ICashDialogCallback,
        DialogSuccess.IDialogSuccessCallback,
        DialogWalletPayment.IWalletDialogCallback,
        DialogUPIPayment.IUPIDialogCallback,
        DialogWalletOTPPayment.IWalletOTPDialogCallback,
        DialogCardPayment.ICardPaymentCallback,
        DialogNotificationPayment.INotificationCallback,
        DialogChequePayment.IChequeDialogCallback,
        DialogBitcoinPayment.IBitcoinDialogCallback,
        DialogUPIQRCodePayment.IUPIQRDialogCallback,
        DialogCardPaymentRennetix.ICardPaymentCallback,
        DialogCardPaymentBijliPay.ICardPaymentCallback,
        BijliPayTransactionHelper.IPendingTransactionListener{

    /**
     * Sale being paid. It is parsed from the intent extra, gets its payment id once the server
     * assigns one, and receives the final transaction list before DialogSuccess shows it.
     * onInitFailed can swap it for the earlier pending sale.
     */
    private PaymentListModel paymentListModel;
    /**
     * Count of approved card transactions. cardPayment refuses another card payment once this is
     * above zero.
     */
    private int numberOfCardTransaction = 0;
    /**
     * Amount still to pay. It starts equal to totalPayableAmount and drops with each payment, so a
     * negative value is change owed. For example, 120 cash on a 100 sale leaves -20.
     */
    private double outStandingAmount;
    private double totalPayableAmount;
    /**
     * Running total of cash tendered. Rows added in amountTender raise it, and deleting a cash row
     * lowers it.
     */
    private double amountPaidThroughCash;
    private Button btnDone;
    /**
     * Server payment id as a string. It stays null or empty until initTransaction succeeds, and
     * each non-cash mode checks it to decide whether it can open its dialog at once or must ask
     * for an id first.
     */
    private String paymentId;
    // Payment mode waiting for a payment id: 1 card, 2 wallet, 3 cheque, 4 UPI QR code, 5 UPI
    private int paymentRequestCode;
    private PaymentsAdapter paymentsAdapter;
    private PaymentPresenter paymentPresenter;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.txtAmountDue)
    TextView txtAmountDue;

    @BindView(R.id.txtNoItem)
    TextView txtNoItem;

    @BindView(R.id.list_payments)
    ListView list_payments;

    @BindView(R.id.txtPaymentHint)
    TextView txtPaymentHint;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.rlPendingAmount)
    RelativeLayout rlPendingAmount;

    @BindView(R.id.txtPendingAmount)
    TextView txtPendingAmount;

    @BindView(R.id.rlChange)
    RelativeLayout rlChange;

    @BindView(R.id.txtChangeAmount)
    TextView txtChangeAmount;

    /**
     * Calculator panel. configureView sets it to half the screen height and toggleView slides it
     * out of view and back.
     */
    @BindView(R.id.rootRelativeLayoutForCalc)
    RelativeLayout rootRelativeLayoutForCalc;
    @BindView(R.id.separator)
    View separator;

    /**
     * First transaction of the earlier BijliPay payment. Its payment id is used when that payment
     * is updated or finalized.
     */
    private  Transaction pendingTransaction;
    private ArrayList<Transaction> transactions = new ArrayList<>();
    private ProgressView progressView;

    private WalkthroughHelper walkthroughHelper;

    /**
     * True while the calculator panel is in place. Each toggleView call flips it.
     */
    boolean toggleState=true;

    /**
     * Set once an earlier BijliPay payment has been checked. onFinalizeSuccess then restarts the
     * card flow for this sale instead of showing success, and cancelTransactionSuccess clears it.
     */
    private boolean isPendingBijliPayTransaction=false;
    /**
     * After the pending card status is pushed to the server, 1 means approved and leads to
     * finalize, and 2 leads to cancelling the earlier payment. The starting value is -1.
     */
    private int requestCodeForUpdate=-1;

    private int imageViewSize,calculatorSize;

    /**
     * Set when the cash part has been recorded on the server, or when there is no cash to record.
     * Done then goes straight to finalize instead of sending cash again.
     */
    private boolean cashTransactionProcessed;

    /**
     * Earlier pending sale passed to cancelPreviousTransaction whenever the BijliPay check ends in
     * a cancel.
     */
    private PaymentListModel pendingPayment;

    /**
     * Only calls through to super. The activity's own state is written by the single-bundle
     * overload below.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Saves the six scalar values needed to rebuild the totals. The keys must match those read in
     * onRestoreInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putDouble("outStandingAmount",outStandingAmount);
        outState.putDouble("totalPayableAmount",totalPayableAmount);
        outState.putDouble("amountPaidThroughCash",amountPaidThroughCash);
        outState.putString("paymentId",paymentId);
        outState.putInt("paymentRequestCode", paymentRequestCode);
        outState.putInt("numberOfCardTransaction", numberOfCardTransaction);
    }

    /**
     * Android calls this after onCreate, so these values overwrite the totals that onCreate took
     * from the intent model.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        numberOfCardTransaction = savedInstanceState.getInt("numberOfCardTransaction");
        paymentRequestCode = savedInstanceState.getInt("paymentRequestCode");
        paymentId = savedInstanceState.getString("paymentId");
        amountPaidThroughCash = savedInstanceState.getDouble("amountPaidThroughCash");
        totalPayableAmount = savedInstanceState.getDouble("totalPayableAmount");
        outStandingAmount = savedInstanceState.getDouble("outStandingAmount");
    }

    /**
     * Serializes nothing itself; the caller passes the sale already as JSON under "paymentModel".
     * The activity is started from the fragment, so the result returns to that fragment with
     * PAYMENT_ACTIVITY_REQUEST_CODE, and the slide animation is applied on the fragment's host
     * activity.
     */
    public static void startPaymentActivity(Activity activity, String paymentModel, Fragment fragment){
        Intent intent = new Intent(activity, PaymentsActivity.class);
        intent.putExtra("paymentModel", paymentModel);
        fragment.startActivityForResult(intent, CashRegisterQuickPayFragment.PAYMENT_ACTIVITY_REQUEST_CODE);
        fragment.getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView, so the inflated layout
        // uses it.
        Utility.setLocale(this);
        super.onCreate(savedInstanceState);

        ValredexApplication.getInstance().trackScreenView("Payments Screen");
        setContentView(R.layout.activity_payments);
        ButterKnife.bind(this);
        // Rebuilds the sale from the JSON extra through a Gson TypeToken, so getPaymentAmount and
        // getInvoiceNumber below read the caller's values.
        paymentListModel = new Gson().fromJson(getIntent().getStringExtra("paymentModel"), new TypeToken<PaymentListModel>(){}.getType());

        // The adapter is given the activity's own transactions list, so any add, remove or clear
        // on that list shows up after notifyData.
        paymentsAdapter = new PaymentsAdapter(this,transactions);
        paymentsAdapter.setSaleAdapterCallback(new PaymentsAdapter.PaymentsAdapterCallback() {
            @Override
            public void deleteItemAtIndex(int position) {

                // Deleting a row hands its amount back to the outstanding total, and a cash row
                // also leaves the cash total. For example, with 100 due and one 120 cash row,
                // outstanding goes from -20 back to 100 and the cash total from 120 to 0.
                outStandingAmount += transactions.get(position).getTransactionAmount();
                if (transactions.get(position).getTransactionTypeId() == PaymentConstants.TransactionType.CASH.getTransactionTypeId())
                    amountPaidThroughCash -= transactions.get(position).getTransactionAmount();
                transactions.remove(position);
                // Zero or less shows the change panel, and anything above zero shows the pending
                // panel. notifyData below applies the same rule again.
                if (outStandingAmount <= 0) {
                    rlPendingAmount.setVisibility(View.GONE);
                    rlChange.setVisibility(View.VISIBLE);
                    txtChangeAmount.setText(Utility.doubleToFormattedString(outStandingAmount));
                } else {
                    rlPendingAmount.setVisibility(View.VISIBLE);
                    rlChange.setVisibility(View.GONE);
                    txtPendingAmount.setText(Utility.doubleToFormattedString(outStandingAmount));
                }
                notifyData();
            }
        });

        // Done is shown only while there is at least one payment row. btnDone is assigned further
        // down, and this observer runs only on later notifyDataSetChanged calls.
        paymentsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if(paymentsAdapter.getCount()>0)
                    btnDone.setVisibility(View.VISIBLE);
                else
                    btnDone.setVisibility(View.GONE);
            }
        });

        list_payments.setAdapter(paymentsAdapter);

        // The whole sale amount is the starting outstanding amount, set a few lines below.
        totalPayableAmount  = paymentListModel.getPaymentAmount();
        txtAmountDue.setText(Utility.doubleToFormattedString(totalPayableAmount));
        paymentPresenter = new PaymentPresenter(this);
        // Title, back and Done views live inside the toolbar layout, so they are looked up there
        // and not bound by field.
        TextView txtTitle = (TextView) ButterKnife.findById(toolbar, R.id.txtTitle);
        toolbar.setTitle("");
        outStandingAmount = totalPayableAmount;
        txtTitle.setText(R.string.payment);
        txtTitle.setTextSize(20);
        ButterKnife.findById(toolbar, R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnDone = (Button) ButterKnife.findById(toolbar, R.id.btnDone);
        btnDone.setText(R.string.done);
        btnDone.setVisibility(View.GONE);
       btnDone.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Done hands off to processTransaction, which decides between offline sale,
               // recording cash, or finalizing.
               processTransaction();

           }
       });
        configureView();

        // The walkthrough points at the cash button, and cashPayment dismisses it on the first
        // tap.
        if (WalkthroughHelper.isWalkthroughEnabledForPaymentScreen(this)) {
            walkthroughHelper = new WalkthroughHelper();
            walkthroughHelper.showWalkthrough(this, rootRelativeLayoutForCalc, "Tap the button that says Cash", Gravity.TOP, 1, false, "");
        }


    }

    /**
     * Runs after loadActiveDevice finds a reader. The card dialog is picked by the reader's
     * processor id (MRL, RENNETIX or BIJLIPAY), and any other id opens nothing. Each dialog gets
     * the outstanding amount, the formatted amount due and the payment id, and the last two also
     * get the invoice number.
     */
    @Override
    public void onDeviceLoadedSuccessfully(CardReader cardReader) {

        if(cardReader.getDeviceProcessorId() == PaymentConstants.ProcessorType.MRL.getProcessorId())
            DialogCardPayment.newInstance(outStandingAmount,
                txtAmountDue.getText().toString(),
                paymentId, cardReader).show(getSupportFragmentManager(),"dialogCardPayment");
        else if(cardReader.getDeviceProcessorId()== PaymentConstants.ProcessorType.RENNETIX.getProcessorId())
            DialogCardPaymentRennetix.newInstance(outStandingAmount,
                    txtAmountDue.getText().toString(),
                    paymentId, cardReader,paymentListModel.getInvoiceNumber()).show(getSupportFragmentManager(),"dialogCardPayment");
        else if(cardReader.getDeviceProcessorId()== PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId()){
            // The BijliPay SDK is initialised with the application context before its dialog
            // opens.
            BijliPayTransactionHelper.initialiseSDK(ValredexApplication.getInstance());
            DialogCardPaymentBijliPay.newInstance(outStandingAmount,
                    txtAmountDue.getText().toString(),
                    paymentId, cardReader,PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId(),paymentListModel.getInvoiceNumber()).show(getSupportFragmentManager(),"dialogCardPayment");
        }

    }

    @Override
    public void onDeviceLoadedFailed() {
        DialogError.newInstance("No device associated with this account to perform a transaction","Error",false).show(getSupportFragmentManager(),"");
    }

    /**
     * Handler for Done. It only proceeds when the sale is covered, then chooses one of three ways
     * to close it depending on how much was cash and whether a payment id exists.
     */
    private void processTransaction() {
        // A remainder of up to 0.009 counts as paid, so leftover fractions from double subtraction
        // (for example 0.004) do not block Done.
        if (outStandingAmount > 0.009) {
            DialogOK.newInstance("Please select other payment mode",false).show(getSupportFragmentManager(),"dialogOK");
        } else {
            // Rounds the cash total to at most two decimals with US symbols, so the text always
            // uses a dot that Double.valueOf can parse. For example, 33.335 becomes "33.34" or
            // "33.33" under DecimalFormat's default half-even rounding.
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            String decimalRepresentation = df.format(amountPaidThroughCash);
            amountPaidThroughCash = Double.valueOf(decimalRepresentation);

            // Cash alone covers the sale and no server payment exists yet, so the whole sale is
            // sent as one offline cash payment.
            if (amountPaidThroughCash >= totalPayableAmount && paymentId==null) {

                // A negative outstanding amount is change due, and its magnitude goes into the
                // model. For example, -20 becomes 20.
                if(outStandingAmount<0)
                    paymentListModel.setChangeAmount(Math.abs(outStandingAmount));

                if(outStandingAmount < 0)
                    paymentListModel.setChangeAmount(Math.abs(outStandingAmount) );

                paymentPresenter.processOffline(paymentListModel);
            } else {
                // With no cash in the mix there is nothing to record, so the flag is set and the
                // next step goes straight to finalize.
                if(amountPaidThroughCash == 0)
                    cashTransactionProcessed = true;

                if (cashTransactionProcessed)
                    onProcessSuccess();

                else {
                    // Records the cash part against the existing payment id, net of change.
                    PaymentRecord paymentRecord = new PaymentRecord();
                    paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                    paymentRecord.setAdditionalParameter("");
                    // Negative outstanding is change, so it is taken off the cash. For example,
                    // 120 cash with -20 outstanding records 100. Otherwise the small positive
                    // remainder is subtracted instead.
                    if (outStandingAmount < 0) {
                        paymentRecord.setPaymentAmount(amountPaidThroughCash + outStandingAmount);
                    } else {
                        paymentRecord.setPaymentAmount(amountPaidThroughCash - outStandingAmount);
                    }
                    paymentRecord.setPaymentId(paymentId);
                    paymentRecord.setMobileNumber("");
                    paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
                    paymentPresenter.processTransaction(paymentRecord);
                }
            }
        }
    }

    /**
     * Heights read here are read again in toggleView before each slide.
     */
    private void configureView() {
        imageViewSize = imageView.getHeight();
        calculatorSize = rootRelativeLayoutForCalc.getHeight();


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height =size.y;

        // Fixes the calculator panel at half the display height, anchored to the bottom. For
        // example, a 1920 px tall display gives a 960 px panel.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(int)(height*.5));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rootRelativeLayoutForCalc.setLayoutParams(params);

    }


    /**
     * The transaction is added first and then marked approved; both steps act on the same object
     * held in the list. created_at is stored as Unix seconds cast to int.
     */
    @Override
    public void onPaymentFinalizedWithTransaction(Transaction transactionRecord, String invoiceNumber) {

        paymentListModel.getTransactions().add(transactionRecord);
        transactionRecord.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());

        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000L));
        DialogSuccess.newInstance(paymentListModel).show(getSupportFragmentManager(),"dialogSuccess");



    }

    /**
     * Runs when an earlier unfinished payment is resumed. The server's rows replace the local
     * list, and the server's pending and total amounts replace the local totals. Integer.parseInt
     * throws on a non-numeric payment id.
     */
    @Override
    public void completeTransactionSuccessFull(List<Transaction> transactions,String paymentId,double pendingAmount,double totalAmount,PaymentListModel paymentListModel) {

        this.transactions.clear();
        this.transactions.addAll(transactions);
        notifyData();
        paymentListModel.setPaymentId(Integer.parseInt(paymentId));
        this.paymentId = paymentId;

        outStandingAmount = pendingAmount;
        totalPayableAmount = totalAmount;
        txtAmountDue.setText(Utility.doubleToFormattedString(totalPayableAmount));
        // The pending text is set directly because notifyData above ran before outStandingAmount
        // was updated.
        txtPendingAmount.setText(Utility.doubleToFormattedString(outStandingAmount));
        txtPaymentHint.setVisibility(View.GONE);

    }

    @Override
    public void completeTransactionFailed(APIError apiError) {

    }

    /**
     * Any cancel, whatever the source, closes the screen through dismissPaymentActivity without
     * setting a result.
     */
    @Override
    public void cancelPayment(int from) {
        dismissPaymentActivity();
    }

    /**
     * Slides the calculator down by its own height and moves the arrow image down by the
     * calculator height minus its own, turning it 180 degrees. For example, a 960 px panel with a
     * 60 px arrow moves the arrow 900 px. The next call puts both back.
     */
    public void toggleView(View v)
    {
        Logger.v("Test","OnCLick");
        imageViewSize = imageView.getHeight();
        calculatorSize = rootRelativeLayoutForCalc.getHeight();
        if(toggleState){
            imageView.animate()
                    .translationY(calculatorSize-imageViewSize)
                    .rotation(180);

            rootRelativeLayoutForCalc.animate()
                    .translationY(calculatorSize);
        }
        else
        {
            imageView.animate()
                    .translationY(0)
                    .rotation(0);

            rootRelativeLayoutForCalc.animate()
                    .translationY(0);

        }
        toggleState=!toggleState;
    }

    /**
     * Cash needs no payment id. The dialog's amount comes back through amountTender and stays
     * local until Done.
     */
    public void cashPayment() {
        if (walkthroughHelper != null) {
            walkthroughHelper.dismiss();
        }

        if (outStandingAmount > 0)
            DialogCashPayment.newInstance(outStandingAmount).show(getSupportFragmentManager(),"dialogCashFragment");
        else
            Utility.showToast(this,"Amount Due Reached");
    }

    /**
     * Only one approved card payment is allowed per sale. When no payment id exists yet, code 1 is
     * stored and the card flow resumes in onInitSuccess.
     */
    public void cardPayment() {
        if (numberOfCardTransaction != 0) {
            Utility.showToast(this,"Please select different payment mode");
        } else {

            if (outStandingAmount > 0) {
                if (paymentId != null && !paymentId.equals("")) {
                    showCardTransactionDialog();
                } else {
                    paymentRequestCode = 1;
                    paymentPresenter.initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
                }
            } else
                Utility.showToast(this,"Amount Due Reached");
        }
    }

    /**
     * The wallet dialog gets the full sale amount and the outstanding amount. Code 2 reopens it
     * after the id arrives.
     */
    public void walletPayment() {

        if (outStandingAmount > 0) {
            if (paymentId == null || paymentId.equals("")){
                paymentRequestCode = 2;
                paymentPresenter.initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
            else{
                DialogWalletPayment.newInstance(paymentListModel.getPaymentAmount(), outStandingAmount, paymentId).show(getSupportFragmentManager(),"dialogWalletPayment");
            }
        } else
            Utility.showToast(this,"Amount Due Reached");
    }

    /**
     * Only an approved card transaction changes the totals and is counted. Declined or other
     * statuses leave everything as it was.
     */
    @Override
    public void cardPaymentStatus(Transaction recentCardTransaction) {
        if(recentCardTransaction.getTransactionStatusId()== PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId()){
            numberOfCardTransaction += 1;

            outStandingAmount = outStandingAmount - recentCardTransaction.getTransactionAmount();
            transactions.add(recentCardTransaction);
            notifyData();
        }

    }

    /**
     * The cheque dialog reports to the presenter set as its callback. The local totals change only
     * when onChequeTransactionSuccess runs. Code 3 reopens it after init.
     */
    public void chequePayment() {
        if (outStandingAmount > 0) {
            if (paymentId == null || paymentId.equals("")) {
                paymentRequestCode = 3;
                paymentPresenter.initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
            else {
                DialogChequePayment dialogChequePayment = DialogChequePayment.newInstance(outStandingAmount, paymentListModel.getPaymentAmount(), paymentId,paymentListModel.getInvoiceNumber());
                dialogChequePayment.setCallback(paymentPresenter);
                dialogChequePayment.show(getSupportFragmentManager(),"dialogChequePayment");
            }
        } else
            Utility.showToast(this,"Amount Due Reached");
    }

    /**
     * Same id-then-dialog pattern as the other modes, with code 5 for UPI.
     */
    public void upiPayment() {
        if (outStandingAmount > 0) {
            if (paymentId == null || paymentId.equals("")) {
                paymentRequestCode = 5;
                paymentPresenter.initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
            else{
              DialogUPIPayment.newInstance(outStandingAmount,paymentListModel.getPaymentAmount(),paymentId).show(getSupportFragmentManager(),"DialogUPIPayment");
            }
        } else
            Utility.showToast(this,"Amount Due Reached");
    }

    /**
     * Same id-then-dialog pattern, with code 4 for the UPI QR code.
     */
    public void upiQRCodePayment() {
        if (outStandingAmount > 0) {
            if (paymentId == null || paymentId.equals("")) {
                paymentRequestCode = 4;
                paymentPresenter.initTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            }
            else{
             DialogUPIQRCodePayment.newInstance(outStandingAmount,paymentListModel.getPaymentAmount(),paymentId).show(getSupportFragmentManager(),"dialogUPIQRCodePayment") ;
            }
        } else
            Utility.showToast(this,"Amount Due Reached");
    }

    /**
     * A null model is a plain init error. A non-null model is an earlier unfinished sale. When
     * which equals 1 it is cancelled, and cancelTransactionSuccess then retries the mode in
     * paymentRequestCode. Any other answer adopts that sale as this screen's model and asks the
     * presenter to complete it.
     */
    @Override
    public void onInitFailed(APIError apiError,final PaymentListModel paymentListModel) {
        if(paymentListModel==null) {
            DialogError.newInstance(apiError.getMessage(), "Error", false).show(getSupportFragmentManager(), "");
        }
        else if(paymentListModel!=null){

            DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Would you like to go back to the previous transaction ?","Pending Payment", "Yes", "No");
            dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int which) {
                    if (which == 1){
                        paymentPresenter.cancelPreviousTransaction(paymentListModel,ValredexApplication.getInstance().getSignedInUser(). getAuthKey(),PaymentsActivity.this);
                    }
                    else {
                        PaymentsActivity.this.paymentListModel=paymentListModel;
                        paymentPresenter.completePreviousTransaction(paymentListModel, ValredexApplication.getInstance().getSignedInUser().getAuthKey(),PaymentsActivity.this);

                    }
                }
            });

            dialogFragmentConfirm.show(getSupportFragmentManager(),"dialogConfirm");
        }
    }

    /**
     * Stores the new id on the model as an int and here as a string, then opens the dialog for the
     * mode waiting in paymentRequestCode. Code 1 goes through device loading first, and any other
     * value opens nothing.
     */
    @Override
    public void onInitSuccess(int paymentId) {
        this.paymentListModel.setPaymentId(paymentId);
        this.paymentId = String.valueOf(paymentId);
        if (paymentRequestCode == 1)
            showCardTransactionDialog();
        else if (paymentRequestCode == 2)
            DialogWalletPayment.newInstance(paymentListModel.getPaymentAmount(), outStandingAmount, this.paymentId).show(getSupportFragmentManager(),"dialogWalletPayment");
        else if(paymentRequestCode == 3)
        {
            DialogChequePayment dialogChequePayment = DialogChequePayment.newInstance(outStandingAmount,paymentListModel.getPaymentAmount(),this.paymentId,paymentListModel.getInvoiceNumber());
            dialogChequePayment.setCallback(paymentPresenter);
            dialogChequePayment.show(getSupportFragmentManager(),"dialogChequePayment");
        }
        else if(paymentRequestCode == 4){
            DialogUPIQRCodePayment.newInstance(outStandingAmount,paymentListModel.getPaymentAmount(),this.paymentId).show(getSupportFragmentManager(),"dialogUPIQRCodePayment");
        }
        else if(paymentRequestCode == 5){
           DialogUPIPayment.newInstance(outStandingAmount,paymentListModel.getPaymentAmount(),this.paymentId).show(getSupportFragmentManager(),"DialogUPIPayment");
        }

    }


    /**
     * Opens no dialog itself. The card dialog appears only once onDeviceLoadedSuccessfully or
     * onDeviceLoadedFailed is called.
     */
    private void showCardTransactionDialog() {
          paymentPresenter.loadActiveDevice();
    }

    @Override
    public void onFinalizeFailed(APIError apiError) {
        DialogError.newInstance(apiError.getMessage(), "Error",false).show(getSupportFragmentManager(),"dialogError");
    }

    /**
     * Rebuilds the model's transactions for the receipt. Non-cash rows are kept as they are, and
     * all cash rows collapse into one row net of change. For example, cash rows of 50 and 70 on a
     * 100 sale (cash 120, outstanding -20) become a single 100 cash row.
     */
    @Override
    public void onFinalizeSuccess(String paymentId) {
        List<Transaction> transactions = new ArrayList<>();

        for(Transaction tempTransaction:this.transactions){
            if(tempTransaction.getTransactionTypeId() != PaymentConstants.TransactionType.CASH.getTransactionTypeId())
                transactions.add(tempTransaction);
        }

        if(amountPaidThroughCash > 0){
            double totalAmount = amountPaidThroughCash;
            if(outStandingAmount < 0)
                totalAmount = totalAmount + outStandingAmount;
            else
                totalAmount = totalAmount - outStandingAmount;
            Transaction cashTransaction = new Transaction();
            cashTransaction.setTransactionAmount(totalAmount);
            cashTransaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
            transactions.add(cashTransaction);
        }
        paymentListModel.getTransactions().clear();
        paymentListModel.getTransactions().addAll(transactions);
        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000L));

        // Every row handed to the success dialog is marked approved.
        for (int tempIndex  = 0; tempIndex < paymentListModel.getTransactions().size(); tempIndex++){
            paymentListModel.getTransactions().get(tempIndex).setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        }
        // When the finalized payment was the earlier BijliPay one, the card flow starts again for
        // the current sale instead of closing the screen.
        if(!isPendingBijliPayTransaction)
        DialogSuccess.newInstance(paymentListModel).show(getSupportFragmentManager(),"dialogSuccess");
        else {
            isPendingBijliPayTransaction=false;
            paymentRequestCode=1;
            cardPayment();
        }


    }

    /**
     * Amount entered in the cash dialog.
     */
    @Override
    public void amountTender(double paidAmount) {

        // The total is rounded to two decimals first, so a value such as 99.999 compares as 100.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        String decimalRepresentation = df.format(totalPayableAmount);
        totalPayableAmount = Double.valueOf(decimalRepresentation);


        // The first payment, in cash, covers everything and no payment id exists, so the sale goes
        // offline at once. The change is the difference, for example 150 paid on 120 gives 30.
        // Otherwise the cash is kept as a local row until Done.
        if (paidAmount >= totalPayableAmount && transactions.size()==0 && paymentId==null){

            paymentListModel.setChangeAmount(paidAmount - totalPayableAmount);
            paymentPresenter.processOffline(paymentListModel);

        }
        else {
            amountPaidThroughCash = amountPaidThroughCash + paidAmount;
            outStandingAmount = outStandingAmount - paidAmount;
            Transaction transaction = new Transaction();
            transaction.setTransactionAmount(paidAmount);
            transaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
            transactions.add(transaction);
            notifyData();

        }

    }

    /**
     * The cheque amount comes off the outstanding total and is shown as a cheque row.
     */
    @Override
    public void onChequeTransactionSuccess(double amount) {
        outStandingAmount = outStandingAmount - amount;
        Transaction cheque_transaction = new Transaction();
        cheque_transaction.setTransactionAmount(amount);
        cheque_transaction.setTransactionTypeId(PaymentConstants.TransactionType.CHEQUE.getTransactionTypeId());
        transactions.add(cheque_transaction);
        notifyData();
    }

    @Override
    public void onProcessFailed(APIError apiError) {
        DialogError.newInstance(apiError.getMessage(),"Error",false).show(getSupportFragmentManager(),"dialogError");
    }

    /**
     * Finalizes the payment once the cash part is on the server. The flag keeps a later Done press
     * from sending the cash again.
     */
    @Override
    public void onProcessSuccess() {
        paymentPresenter.finalizeTransaction("", paymentId);
        cashTransactionProcessed = true;
    }

    @Override
    public void processOfflineFailed(APIError apiError) {
        DialogError.newInstance(apiError.getMessage(),"Offline Transaction Error",false).show(getSupportFragmentManager(),"dialogError");
    }

    /**
     * Builds the single approved cash row for the receipt from the server's amount string. A
     * payment id that does not parse becomes -1, and the success dialog still shows.
     */
    @Override
    public void processOfflineSuccess(String amountPaid, String paymentId,String extra) {
        Transaction cashTransaction = new Transaction();
        cashTransaction.setTransactionAmount(Utility.formattedStringToDouble(amountPaid));
        cashTransaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
        cashTransaction.setTransactionTypeId(PaymentConstants.TransactionType.CASH.getTransactionTypeId());
        try {
            paymentListModel.setPaymentId(Integer.parseInt(paymentId));
        } catch (Exception e){
            paymentListModel.setPaymentId(-1);
            e.printStackTrace();
        }
        paymentListModel.getTransactions().add(cashTransaction);
        paymentListModel.setCreated_at((int) (System.currentTimeMillis() / 1000L));
        DialogSuccess.newInstance(paymentListModel).show(getSupportFragmentManager(),"dialogSuccess");
    }

    /**
     * Closing the success dialog returns RESULT_OK to the fragment that started this screen.
     */
    @Override
    public void handleDialogSuccessCallback() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Creates a new non-cancellable spinner on each call. hideLoading dismisses only the one
     * created last.
     */
    @Override
    public void displayLoading() {
        progressView = ProgressView.create(this)
                .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                .setLabel("Loading...")
                .setDimAmount(0.5f)
                .setCancellable(false);
        progressView.show();
    }

    @Override
    public void hideLoading() {
        if(progressView !=null && progressView.isShowing())
            progressView.dismiss();
    }

    @Override
    public void cancelTransactionFailed(APIError apiError) {
        DialogError.newInstance(apiError.getMessage(),"Error",false).show(getSupportFragmentManager(),"dialogError");
    }

    /**
     * The earlier sale has been cancelled, so the mode the user asked for is retried. Its payment
     * id check now leads to a fresh initTransaction.
     */
    @Override
    public void cancelTransactionSuccess() {
        isPendingBijliPayTransaction=false;
        if (paymentRequestCode == 2)
            walletPayment();
        else if (paymentRequestCode == 1)
            cardPayment();
        else if(paymentRequestCode == 3)
            chequePayment();
        else if(paymentRequestCode == 5)
            upiPayment();
        else if(paymentRequestCode == 4)
            upiQRCodePayment();
    }

    /**
     * The earlier BijliPay sale is judged by its first transaction. If that is already approved,
     * it is finalized by its payment id. Otherwise its real status is read through the BijliPay
     * SDK.
     */
    @Override
    public void pendingBijliPayTransaction(PaymentListModel paymentListModel) {
        pendingPayment = paymentListModel;
        pendingTransaction=paymentListModel.getTransactions().get(0);
        if(pendingTransaction.getTransactionStatusId()==PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId())
            paymentPresenter.finalizeTransaction("",String.valueOf(pendingTransaction.getPaymentId()));
        else  if(pendingPayment.getTransactions().size()==0 && pendingPayment.getTransactions()==null)
            paymentPresenter.cancelPreviousTransaction(pendingPayment,ValredexApplication.getInstance().getSignedInUser(). getAuthKey(),PaymentsActivity.this);
        else
            checkStatusOfPendingBijliPayTransaction(pendingTransaction);
    }

    /**
     * Runs after the pending card status has been saved on the server. When it was approved, the
     * earlier payment is finalized using the pending transaction's payment id, or this sale's id
     * when no pending transaction is held. Otherwise the earlier sale is cancelled.
     */
    @Override
    public void onCardTransactionStatusUpdated() {
        if(requestCodeForUpdate==1)
        {
            if(pendingTransaction==null)
                paymentPresenter.finalizeTransaction("",paymentId);
            else
                paymentPresenter.finalizeTransaction("",String.valueOf(pendingTransaction.getPaymentId()));
        }
        else
            paymentPresenter.cancelPreviousTransaction(pendingPayment,ValredexApplication.getInstance().getSignedInUser(). getAuthKey(),PaymentsActivity.this);
    }

    @Override
    public void onCardTransactionStatusUpdateFailed(APIError error) {
        DialogError.newInstance(error.getMessage(),"Error",false).show(getSupportFragmentManager(),"");
    }

    /**
     * Maps the transaction type to the processor id the MDR dialog expects. Types other than CARD
     * and CARD_BIJLIPAY pass 0. The dialog reports to the presenter.
     */
    @Override
    public void onMDRConfirmationRequired(int transactionType) {

        int processorType=0;

        if(transactionType==PaymentConstants.TransactionType.CARD.getTransactionTypeId())
            processorType=PaymentConstants.ProcessorType.MRL.getProcessorId();
        else if(transactionType==PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId())
            processorType=PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId();

        DialogMDRConfimation dialogMDRConfimation = new DialogMDRConfimation();
        dialogMDRConfimation = DialogMDRConfimation.newInstance(processorType);
        dialogMDRConfimation.setCallback(paymentPresenter);
        dialogMDRConfimation.show(getSupportFragmentManager(),"DialogMDRConfimation");
    }

    @Override
    public void onClose() {

    }

    /**
     * This activity is the helper's listener, so the result arrives in onPendingTransactionSuccess
     * or onPendingTransactionFailed.
     */
    private void checkStatusOfPendingBijliPayTransaction(Transaction pendingTransaction) {
        BijliPayTransactionHelper.initialiseSDK(this);
        BijliPayTransactionHelper bijliPayTransactionHelper=new BijliPayTransactionHelper(this,pendingTransaction,this);
        bijliPayTransactionHelper.pendingBijliPayTransaction(pendingTransaction);
    }

    @Override
    public void onPendingTransactionFailed(String message) {
        // If the status cannot be read, the earlier sale is cancelled.
        paymentPresenter.cancelPreviousTransaction(pendingPayment,ValredexApplication.getInstance().getSignedInUser(). getAuthKey(),PaymentsActivity.this);
    }

    /**
     * A status of 0 cancels the earlier sale. Any other status is first written to the server
     * using the pending transaction's payment id, transaction id and type. requestCodeForUpdate
     * then tells onCardTransactionStatusUpdated whether to finalize or cancel.
     */
    @Override
    public void onPendingTransactionSuccess(Transaction transaction) {
        isPendingBijliPayTransaction=true;
        if(transaction.getTransactionStatusId()==0)
            paymentPresenter.cancelPreviousTransaction(pendingPayment,ValredexApplication.getInstance().getSignedInUser(). getAuthKey(),PaymentsActivity.this);
        else {
            if(transaction.getTransactionStatusId()==PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId())
                requestCodeForUpdate=1;
            else
                requestCodeForUpdate=2;
            paymentPresenter.updateBijliPayTransaction(transaction, String.valueOf(pendingTransaction.getPaymentId()),pendingTransaction.getTransactionId(),pendingTransaction.getTransactionTypeId());
        }
    }

    /**
     * Central refresh after any change to the rows or the totals. It redraws the list, toggles the
     * empty hint, resizes the list and switches between the pending and change panels.
     */
    private void notifyData() {
        paymentsAdapter.notifyDataSetChanged();
        if(paymentsAdapter.getCount()==0)
            txtPaymentHint.setVisibility(View.VISIBLE);
        else
            txtPaymentHint.setVisibility(View.GONE);

        // The ListView height is sized to its rows through Utility, with 6 passed as the second
        // argument.
        Utility.setListViewHeightBasedOnChildren(list_payments,6);
        if (outStandingAmount <= 0) {

            rlPendingAmount.setVisibility(View.GONE);
            rlChange.setVisibility(View.VISIBLE);
            txtChangeAmount.setText(Utility.doubleToFormattedString(outStandingAmount));
        } else {
            rlPendingAmount.setVisibility(View.VISIBLE);
            rlChange.setVisibility(View.GONE);
            txtPendingAmount.setText(Utility.doubleToFormattedString(outStandingAmount));

        }
    }

    /**
     * The wallet row was already added in walletPaymentProcessed, so success only lowers the
     * outstanding total and failure removes the last row in the list.
     */
    @Override
    public void walletPaymentAuthenticated(boolean isSuccessful, double amountDeducted) {
        if (isSuccessful) {
            outStandingAmount = outStandingAmount - amountDeducted;
            if (outStandingAmount <= 0) {

                rlPendingAmount.setVisibility(View.GONE);
                rlChange.setVisibility(View.VISIBLE);
                txtChangeAmount.setText(Utility.doubleToFormattedString(outStandingAmount));
            } else {
                rlPendingAmount.setVisibility(View.VISIBLE);
                rlChange.setVisibility(View.GONE);
                txtPendingAmount.setText(Utility.doubleToFormattedString(outStandingAmount));

            }
        } else {
            transactions.remove(transactions.size() - 1);
            notifyData();
        }
    }

    /**
     * An immediate UPI request opens the notification dialog with the payment id and total. A
     * scheduled one shows the date and time, and closing that dialog returns RESULT_OK.
     */
    @Override
    public void onUPIPaymentProcessed(boolean isImmediate, String date, String time) {
        if(isImmediate)
        DialogNotificationPayment.newInstance(paymentId, Utility.doubleToFormattedString(totalPayableAmount),PaymentConstants.TransactionType.UPI.getTransactionTypeId()).show(getSupportFragmentManager(),"dialog");
        else{
            DialogOK dialogOK = DialogOK.newInstance("Your payment request is scheduled for "+date+ " "+time,true);
            dialogOK.setCallback(new DialogOK.IDialogOKCallback() {
                @Override
                public void handleDialogOKCallback() {
                    PaymentsActivity.this.setResult(RESULT_OK);
                    PaymentsActivity.this.finish();
                }
            });

            dialogOK.show(getSupportFragmentManager(),"dialogOk");
        }
    }

    /**
     * Opens the OTP dialog and adds the wallet row before the OTP is checked. The outstanding
     * total changes only in walletPaymentAuthenticated.
     */
    @Override
    public void walletPaymentProcessed(Transaction transaction) {
        DialogWalletOTPPayment.newInstance(transaction.getTransactionId(), transaction.getPaymentId()+"", transaction.getTransactionTypeId(), Utility.doubleToFormattedString(transaction.getTransactionAmount()),txtAmountDue.getText().toString(),paymentListModel.getInvoiceNumber()).show(getSupportFragmentManager(),"dialog");
        transactions.add(transaction);
        notifyData();
    }

    public void unImplementedPaymentType() {
        Utility.showToast(this,"Coming soon");
    }

    /**
     * Closes the screen without setting a result.
     */
    @Override
    public void dismissPaymentActivity() {
        finish();
    }


}
