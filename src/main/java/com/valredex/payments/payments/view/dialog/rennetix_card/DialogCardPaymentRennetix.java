/*
 * Runs one card payment inside a dialog: it reads an amount, registers a transaction with the
 * server, runs the card sale on a reader and reports the outcome back to the server. The flow is a
 * chain of presenter round trips: a confirm press calls processTransaction, onProcessSuccess
 * starts the sale, and the sale result goes to updateCardTransaction. The update result then
 * either finalizes the whole payment or hands a partial payment to the callback. For some failure
 * codes it waits, asks the server for the transaction status, and recovers an approved sale from
 * the reader library's metadata. The state field decides what the single confirm button does next,
 * and isDialogDismissed stops late results from touching the UI once the dialog is gone. The
 * instance is retained, so these fields outlive view recreation.
 */
package com.valredex.payments.payments.view.dialog.rennetix_card;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.rennetix_card.model.IRennetixPaymentView;
import com.valredex.payments.payments.view.dialog.rennetix_card.model.RennetixPaymentPresenter;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.RennetixService;
import com.google.gson.JsonObject;
import com.rennetix.lib.MosCallback;
import com.rennetix.lib.ResultData;
import com.rennetix.lib.TransactionResult;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import pos.valredex.com.utility.CardReaderEncryption;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the presenter's view: the presenter calls the IRennetixPaymentView methods below, and
 * each one updates the UI and may start the next presenter call.
 */
public class DialogCardPaymentRennetix extends BaseDialog implements IRennetixPaymentView {


    /**
     * Values for the two status fields. state can hold PROCESS_TRANSACTION,
     * FAILED_TO_UPDATE_TRANSACTION or FAILED_TO_FINALIZE and picks what a confirm press does.
     * transactionStatus holds SUCCESSFUL_TRANSACTION or FAILED_TRANSACTION and is the outcome sent
     * to the server.
     */
    private static final int PROCESS_TRANSACTION = 4001;
    private static final int SUCCESSFUL_TRANSACTION = 5001;
    private static final int FAILED_TRANSACTION = 5002;
    private static final int FAILED_TO_UPDATE_TRANSACTION = 5003;
    private static final int FAILED_TO_FINALIZE = 6001;
    /**
     * Passed to the presenter along with the sale in onProcessSuccess.
     */
    FrameLayout signatureContainer;

    /**
     * Only this overload stores an invoice number, which finalize later reads. With the other
     * overload, getString returns null for the missing key and that null is what finalize
     * receives.
     */
    public static DialogCardPaymentRennetix newInstance(double pendingAmount,
                                                        String totalAmountPaying,
                                                        String paymentId,
                                                        CardReader cardReader,
                                                        String invoiceNumber) {
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putString("totalAmountPayable", totalAmountPaying);
        args.putString("paymentId", paymentId);
        args.putParcelable("cardReader", cardReader);
        // The fixed mode 5678 makes onCreateView hide the amount input. The amount field is still
        // filled with the pending amount, so that is the amount charged.
        args.putInt("transactionMode", 5678);
        args.putString("invoiceNumber", invoiceNumber);

        DialogCardPaymentRennetix dialog = new DialogCardPaymentRennetix();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * The caller picks the mode here. Mode 1234 changes how checkIfCompletePaymentReady labels the
     * button, and any mode other than 5678 keeps the amount input visible.
     */
    public static DialogCardPaymentRennetix newInstance(double pendingAmount,
                                                        String totalAmountPaying,
                                                        String paymentId,
                                                        CardReader cardReader,
                                                        int transactionMode) {
        Bundle args = new Bundle();
        args.putDouble("pendingAmount", pendingAmount);
        args.putString("totalAmountPayable", totalAmountPaying);
        args.putString("paymentId", paymentId);
        args.putParcelable("cardReader", cardReader);
        args.putInt("transactionMode", transactionMode);

        DialogCardPaymentRennetix dialog = new DialogCardPaymentRennetix();
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Receives the cancel, partial-payment and finalized-payment results. onCreate takes it from
     * the activity when setCallback was not called first.
     */
    private ICardPaymentCallback callback;


    private ProgressView progressView;

    EditText edtAmount;
    @BindView(R.id.txtPendingAmount)
    TextView txtPendingAmount;

    @BindView(R.id.imgClearText)
    ImageView imgClearText;
    Button btnConfirm;
    View serperatorAmount;
    @BindView(R.id.txtAmountInputTitle)
    TextView txtAmountInputTitle;

    @BindView(R.id.txtMessageState)
    TextView txtMessageState;

    @BindView(R.id.imgProcess)
    ImageView imgProcess;

    private RennetixPaymentPresenter presenter;
    /**
     * The outcome last sent to the server. It is reused when the update is retried from
     * FAILED_TO_UPDATE_TRANSACTION.
     */
    private int transactionStatus;
    /**
     * The transaction last shown as succeeded or failed. An update retry resends it, and
     * finalizeSuccess hands it to the callback.
     */
    private Transaction cardTransactionDetail;
    /**
     * The server's id from onProcessSuccess. Every later updateCardTransaction call sends it.
     */
    private String transactionId;
    /**
     * The amount in currency units, kept current by CustomTextWatcher; for example the field text
     * "12.50" gives 12.5. It is locked in when the confirm press disables the field.
     */
    private double amountPaying;
    private int state;
    @BindView(R.id.imgClose)
    ImageView imgClose;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        View rootView = inflater.inflate(R.layout.dialog_card_payment_rennetix, container, false);
        ButterKnife.bind(this, rootView);

        // The retained instance outlives its view, so a new view clears the flag that onDismiss
        // set.
        isDialogDismissed = false;
        // Only the first view starts in the process state, so the first button press starts a
        // sale. A view recreated for the retained instance keeps the current state.
        boolean isRecreated = this.state != 0;
        if (!isRecreated) {
            this.state = PROCESS_TRANSACTION;
        }
        // The watcher must be attached before setText below, otherwise the initial text would not
        // be parsed into amountPaying.
        edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));

        txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));
        // Setting the text fires the watcher, which fills amountPaying and the button label from
        // the pending amount, or from the kept amount when the view is recreated.
        edtAmount.setText(Utility.doubleToFormattedString(isRecreated ? amountPaying : getArguments().getDouble("pendingAmount")).replace(getString(R.string.currency_symbol), ""));

        // A new presenter is made for each view, so it always holds the current view.
        presenter = new RennetixPaymentPresenter(DialogCardPaymentRennetix.this);
        // Back and outside taps cannot close the dialog. It ends only through the confirmed cancel
        // in closeDialog or through the end of the payment flow.
        setCancelable(false);

        if (getArguments().getInt("transactionMode") == 5678) {
            edtAmount.setVisibility(View.GONE);
            txtAmountInputTitle.setVisibility(View.GONE);
            serperatorAmount.setVisibility(View.GONE);
            imgClearText.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any failure to reach the dialog window here is only printed, and the dialog opens
        // without the custom animation.
        try {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no title and a transparent window background, only the inflated layout's own
        // background is visible.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Hides the soft keyboard when the amount field loses focus. Failures, such as a missing
     * activity, are ignored.
     */
    public void focusChanged(boolean hasFocus) {
        if (!hasFocus) {
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Through the watcher, "0.00" becomes the digits "000" and an amount of 0. With that amount
     * the button is disabled (it shows the add-payment label instead in mode 1234), because 0 can
     * never reach a pending amount of 1 or more.
     */
    public void clearText() {
        edtAmount.setText("0.00");
        edtAmount.setSelection(edtAmount.getText().length());
    }

    /**
     * Sizes the window to 90% of the screen width with the height wrapping the content. For
     * example, a 1080 px wide screen gives 972 px.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;

            dialog.getWindow().setLayout(((int) (width * 0.9)), WindowManager.LayoutParams.WRAP_CONTENT);

        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message on a retained dialog keeps a configuration change from
        // sending it, so the payment dialog is not closed by rotation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }


    /**
     * Asks for confirmation before cancelling. Only the first button dismisses the dialog and then
     * reports code 7 to the callback, if there is one.
     */
    public void closeDialog() {
        DialogFragmentConfirm dialogFragmentConfirm = DialogFragmentConfirm.newInstanceWithHeading("Are you sure you want to cancel this payment ?", "Cancel Payment", "Yes", "No");
        dialogFragmentConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
            @Override
            public void handleDialogConfirmCallback(int buttonIndex) {
                // 0 is the "Yes" button
                if (buttonIndex != 0) {
                    return;
                }
                dismiss();
                if (callback != null)
                    callback.cancelPayment(7);
            }
        });

        dialogFragmentConfirm.show(getFragmentManager(), "dialogConfirm");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained instance is re-attached to the new activity after rotation.
        if (callback instanceof Activity && activity instanceof ICardPaymentCallback)
            callback = (ICardPaymentCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        try {
            if (callback == null) {
                callback = (ICardPaymentCallback) getActivity();
            }
        } catch (ClassCastException e) {

        }
    }

    /**
     * Progress messages from the sale. Each one disables the button. Only the exact text "Enter
     * PIN.." switches to the PIN icon and the localized prompt; any other message is shown as is.
     */
    @Override
    public void cardPaymentStatus(String message) {
        btnConfirm.setText("WAITING FOR PAYMENT...");
        btnConfirm.setAlpha(0.5f);
        btnConfirm.setEnabled(false);

        if (message.equals("Enter PIN.."))
        {
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_enter_pin));
            txtMessageState.setText(R.string.enter_pin_message);
        }else {
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
            txtMessageState.setText(message);
        }

    }

    @Override
    public void doSaleTransactionSuccess(final Transaction cardTransactionDetail) {

        Log.e("TAG","doSaleTransactionSuccess isDialogDismissed is " + isDialogDismissed);
        showTransactionSuccessDialog(cardTransactionDetail);

    }

    /**
     * Does nothing once the dialog was dismissed. Otherwise it records the outcome and transaction
     * for a possible update retry, hides the close icon so the paid sale cannot be cancelled here,
     * logs analytics, and reports success to the server. The server's answer comes back in
     * updateCardPaymentSuccess or updateCardPaymentFailed.
     */
    private void showTransactionSuccessDialog(final Transaction cardTransactionDetail) {
        if (!isDialogDismissed) {
            transactionStatus = SUCCESSFUL_TRANSACTION;
            this.cardTransactionDetail = cardTransactionDetail;
            imgClose.setVisibility(View.INVISIBLE);
            txtMessageState.setText("Payment Successful");
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_success));
            btnConfirm.setText(R.string.done);
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
            JSONObject mixPanelParams = new JSONObject();
            try {
                mixPanelParams.put("A",cardTransactionDetail.getRRN());
                mixPanelParams.put("B",transactionId);
                mixPanelParams.put("C",getArguments().getString("paymentId"));
                mixPanelParams.put("D",cardTransactionDetail.getAuthCode());
                mixPanelParams.put("E",amountPaying);
                mixPanelParams.put("F",cardTransactionDetail.getCardType());
                mixPanelParams.put("G",cardTransactionDetail.getCardLabel());
            } catch (Exception e) {
                e.printStackTrace();
            }
            AnalyticsUtil.getInstance().setCustomPropertiesForCard("Rennetix Transaction",mixPanelParams);
            presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"), transactionId, SUCCESSFUL_TRANSACTION);
        }
    }

    @Override
    public void doSaleTransactionFailed(final Transaction cardTransactionDetail, final String errorCode, final String errMsg) {
        Log.e("TAG","doSaleTransactionFailed isDialogDismissed is " + isDialogDismissed);

        displayLoading();

        if (errorCode.equalsIgnoreCase("MD43") || errorCode.equalsIgnoreCase("MD33") ||
                errorCode.equalsIgnoreCase("MD42") || errorCode.equalsIgnoreCase("MD34") ||
                errorCode.equalsIgnoreCase("MD23")) {

            // The Handler uses the calling thread's looper, so the status check runs on that
            // thread 5000 ms later, even if the dialog was dismissed in the meantime.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkMomsambeetransactionStatus(cardTransactionDetail, errorCode, errMsg);
                }
            }, 5000);
            return;

        }

        hideLoading();
        showTransactionfailedDialog(cardTransactionDetail, errorCode, errMsg);
    }


    /**
     * Does nothing once the dialog was dismissed. Otherwise it tracks the error, shows the code
     * and message, and reports FAILED_TRANSACTION to the server. When that update succeeds,
     * updateCardPaymentSuccess sets state back to PROCESS_TRANSACTION.
     */
    private void showTransactionfailedDialog(final Transaction cardTransactionDetail, String errorCode, String errMsg) {
        if (!isDialogDismissed) {
            try {
                JSONObject mixPanelParams = new JSONObject();
                mixPanelParams.put("Error Code",errorCode);
                mixPanelParams.put("Error Message",errMsg);
                ValredexApplication.getInstance().getMixpanel().track("Rennetix card transaction failed",mixPanelParams);
            }catch (Exception e) {}

            transactionStatus = FAILED_TRANSACTION;
            this.cardTransactionDetail = cardTransactionDetail;
            imgClose.setVisibility(View.INVISIBLE);
            btnConfirm.setText("RETRY PAYMENT");
            imgProcess.setImageResource(R.drawable.icon_card_failed);
            txtMessageState.setText("Payment failed \n ERROR CODE: " + errorCode + "\n  RESPONSE MESSAGE: " + errMsg);
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
            transactionStatus = FAILED_TRANSACTION;

            presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"), transactionId, FAILED_TRANSACTION);
        }
    }


    /**
     * Asks the server for the status of the sale using credentials decrypted from the transaction.
     * Only the field "transactionStatus" equal to "Approved" leads to fetching the sale's
     * metadata. A missing field, another value, an unreadable or null body, or a network failure
     * all show the original error code and message.
     */
    private void checkMomsambeetransactionStatus(final Transaction cardTransactionDetail, final String errCode, final String errMsg) {
        RennetixService rennetixService = new RennetixService();
        final String checkSumString = generateCheckSum(CardReaderEncryption.decryptCardReader(cardTransactionDetail.getUsername()).trim(), cardTransactionDetail.getTransactionId(),
                CardReaderEncryption.decryptCardReader(cardTransactionDetail.getRennetixMerchantId()).trim(), CardReaderEncryption.decryptCardReader(cardTransactionDetail.getSaltKey()).trim());
        rennetixService.getStatus(CardReaderEncryption.decryptCardReader(cardTransactionDetail.getUsername()).trim(), cardTransactionDetail.getTransactionId(), "", CardReaderEncryption.decryptCardReader(cardTransactionDetail.getRennetixMerchantId()).trim(), checkSumString, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();

                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.has("transactionStatus") && jsonObject.getString("transactionStatus").equals("Approved")) {
                        getTransactionMetaData(cardTransactionDetail);
                    } else {
                        showTransactionfailedDialog(cardTransactionDetail, errCode, errMsg);
                    }
                } catch (Exception e) {
                    showTransactionfailedDialog(cardTransactionDetail, errCode, errMsg);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                hideLoading();
                showTransactionfailedDialog(cardTransactionDetail, errCode, errMsg);
            }
        });
    }

    /**
     * Joins the four arguments in call order, hashes them with SHA-512 and returns 128 lowercase
     * hex characters. It returns null if hashing throws.
     */
    private String generateCheckSum(String appKey, String transactionId, String userName, String hashkey) {
        try {
            String dataForChecksum = appKey + transactionId + userName + hashkey;
            StringBuilder sb = new StringBuilder();

            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            // getBytes without a charset uses the platform default encoding.
            digest.update(dataForChecksum.getBytes());
            byte messageDigest[] = digest.digest();

            for (byte aMessageDigest : messageDigest) {
                // Adding 0x100 always gives three hex digits, and dropping the first keeps exactly
                // two. For example, byte 0x0a gives 266, then "10a", then "0a".
                sb.append(Integer.toString((aMessageDigest & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Recovers an approved sale from the reader library. initialise takes the decrypted username
     * and password, and getMetaData asks for the sale by its id. onResult treats the sale as
     * approved only when the result is true and the reason code is "NA".
     */
    private void getTransactionMetaData(final Transaction cardTransactionDetail) {
        MosCallback metaDataObj = new MosCallback(ValredexApplication.getInstance());
        metaDataObj.initialise(CardReaderEncryption.decryptCardReader(cardTransactionDetail.getUsername()).trim(),
                CardReaderEncryption.decryptCardReader(cardTransactionDetail.getPassword()).trim(), new TransactionResult() {
                    @Override
                    public void onResult(ResultData result) {
                        Logger.v("TAG", "RESULT DATA " + result.getTransactionData());
                        if (result.getResult() && result.getReasonCode().equals("NA")) {
                            // The rebuilt transaction keeps the stored credentials as they are,
                            // still encrypted, and uses the library's transaction id as its
                            // invoice number.
                            Transaction cardTransactionDetailforTransaction = new Transaction();
                            cardTransactionDetailforTransaction.setTransactionStatusId(PaymentConstants.TransactionStatus.APPROVED.getTransactionStatusId());
                            cardTransactionDetailforTransaction.setUsername(cardTransactionDetail.getUsername());
                            cardTransactionDetailforTransaction.setPassword(cardTransactionDetail.getPassword());
                            cardTransactionDetailforTransaction.setAppKey(cardTransactionDetail.getAppKey());
                            cardTransactionDetailforTransaction.setSaltKey(cardTransactionDetail.getSaltKey());
                            cardTransactionDetailforTransaction.setRennetixMerchantId(cardTransactionDetail.getRennetixMerchantId());
                            cardTransactionDetailforTransaction.setInvoiceNumber(result.getTransactionId());
                            try {
                                // Only the keys present are copied. Malformed transaction data is
                                // printed and the partly filled transaction is still reported as a
                                // success.
                                JSONObject jsonObject = new JSONObject(result.getTransactionData());
                                if (jsonObject.has("cardNumber")) {
                                    cardTransactionDetailforTransaction.setMaskedPAN(jsonObject.getString("cardNumber"));
                                }
                                if (jsonObject.has("cardHolderName")) {
                                    cardTransactionDetailforTransaction.setCardHolderName(jsonObject.getString("cardHolderName"));
                                }
                                if (jsonObject.has("cardType")) {
                                    cardTransactionDetailforTransaction.setCardtype(jsonObject.getString("cardType"));
                                }
                                if (jsonObject.has("retrievalReferenceNumber")) {
                                    cardTransactionDetailforTransaction.setRRN(jsonObject.getString("retrievalReferenceNumber"));
                                }
                                if (jsonObject.has("terminalId")) {
                                    cardTransactionDetailforTransaction.setTid(jsonObject.getString("terminalId"));
                                }
                                if (jsonObject.has("tsi")) {
                                    cardTransactionDetailforTransaction.setTSI(jsonObject.getString("tsi"));
                                }
                                if (jsonObject.has("tvr")) {
                                    cardTransactionDetailforTransaction.setTVR(jsonObject.getString("tvr"));
                                }
                                if (jsonObject.has("merchantId")) {
                                    cardTransactionDetailforTransaction.setMid(jsonObject.getString("merchantId"));
                                }
                                if (jsonObject.has("applicationId")) {
                                    cardTransactionDetailforTransaction.setAID(jsonObject.getString("applicationId"));
                                }
                                if (jsonObject.has("approvalCode")) {
                                    cardTransactionDetailforTransaction.setApprCode(jsonObject.getString("approvalCode"));
                                }
                                if (jsonObject.has("time")) {
                                    cardTransactionDetailforTransaction.setTtime(jsonObject.getString("time"));
                                }
                                if (jsonObject.has("date")) {
                                    cardTransactionDetailforTransaction.setTdate(jsonObject.getString("date"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            DialogCardPaymentRennetix.this.showTransactionSuccessDialog(cardTransactionDetailforTransaction);
                        } else {
                            APIError errorMsg = new APIError();
                            errorMsg.setErrorCode(result.getReasonCode());
                            errorMsg.setMessage(result.getReason());
                            // The failure is shown with the transaction kept in the field, not
                            // with this method's parameter.
                            DialogCardPaymentRennetix.this.showTransactionfailedDialog(DialogCardPaymentRennetix.this.cardTransactionDetail, result.getReasonCode(), result.getReason());
                        }
                    }

                    @Override
                    public void onCommand(String data) {
                        Logger.v("TAG", "onCommand " + data);
                    }
                });

        // The metadata request is issued right after initialise returns, and its answer arrives in
        // onResult above.
        metaDataObj.getMetaData(cardTransactionDetail.getTransactionId());
    }

    /**
     * Every press starts the analytics timer, then the current state picks the action: a new sale,
     * a retry of the server update, or a retry of finalization.
     */
    @OnClick(R.id.btnConfirm)
    public void onAddPaymentClicked() {

        AnalyticsUtil.getInstance().startTracking("Rennetix Transaction");

        if (state == PROCESS_TRANSACTION) {
            // The amount must lie between 1 and the total payable, inclusive. With a total of
            // "100.00", 0.5 and 100.01 are rejected and 100 is accepted.
            if (!(amountPaying >= 1 && amountPaying <= Utility.formattedStringToDouble(getArguments().getString("totalAmountPayable")))) {

                DialogError dialogError = DialogError.newInstance("Please enter a valid amount to perform a transaction", "Enter Amount", false);
                dialogError.show(getFragmentManager(), "dialogError");
                return;
            }
            // The amount field is locked so amountPaying cannot change while the sale runs.
            edtAmount.setEnabled(false);
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
            processTransaction();
            btnConfirm.setText("WAITING FOR PAYMENT...");
            btnConfirm.setAlpha(0.5f);
            btnConfirm.setEnabled(false);
            imgClose.setVisibility(View.INVISIBLE);

        } else if (state == FAILED_TO_UPDATE_TRANSACTION) {
            // The retries resend the values stored when the step first failed.
            presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"), transactionId, transactionStatus);
        } else if (state == FAILED_TO_FINALIZE) {
            presenter.finalize(getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
        }

    }

    @Override
    public void onProcessFailed(APIError e) {
        imgClose.setVisibility(View.VISIBLE);
        state = PROCESS_TRANSACTION;
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        btnConfirm.setText("RETRY PAYMENT");
        txtMessageState.setText("Payment failed \n RESPONSE MESSAGE: " + e.getMessage());
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        this.transactionId = transactionId;
        // Start the card sale for the registered transaction

        presenter.doSaleTransaction(amountPaying, (CardReader) getArguments().getParcelable("cardReader"), transactionId, signatureContainer);
    }

    @Override
    public void updateCardPaymentFailed(Transaction cardTransactionDetail, APIError error, int transactionStatus) {
        imgClose.setVisibility(View.INVISIBLE);
        state = FAILED_TO_UPDATE_TRANSACTION;
        imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
        btnConfirm.setText("RETRY PAYMENT");
        txtMessageState.setText("Payment failed \n RESPONSE MESSAGE: " + error.getMessage());
        btnConfirm.setAlpha(1f);
        btnConfirm.setEnabled(true);
    }

    @Override
    public void updateCardPaymentSuccess(int transactionStatus, Transaction cardTransactionDetail) {
        if (transactionStatus == FAILED_TRANSACTION) {
            // Payment failed, allow the payment to be retried
            imgClose.setVisibility(View.VISIBLE);
            state = PROCESS_TRANSACTION;
        } else {

            if (getArguments().getString("totalAmountPayable") != null && amountPaying == Utility.formattedStringToDouble(getArguments().getString("totalAmountPayable"))) {
                presenter.finalize(getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
            } else {
                if (callback != null) {
                    cardTransactionDetail.setTransactionAmount(amountPaying);
                    cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId());
                    callback.cardPaymentStatus(cardTransactionDetail);
                }
                dismiss();
            }
        }
    }

    @Override
    public void finalizeFailed(APIError error) {
        imgClose.setVisibility(View.INVISIBLE);
        state = FAILED_TO_FINALIZE;
        btnConfirm.setText("RETRY");
        if (getDialog() == null || !getDialog().isShowing()) {
            return;
        }
        DialogError dialogError = DialogError.newInstance(error.getMessage(), "Error", false);
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, dialogError)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void finalizeSuccess(String checksum, String receiptId) {
        cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId());
        cardTransactionDetail.setTransactionAmount(amountPaying);
        callback.onPaymentFinalizedWithTransaction(cardTransactionDetail, receiptId);
        dismiss();
    }


    /**
     * Builds the registration request: the signed-in user's token, the reader's config as a JSON
     * string, and the transaction type picked by processor. If reading the config throws, the
     * error is printed and the record is still sent without those fields.
     */
    private void processTransaction() {
        this.state = PROCESS_TRANSACTION;

        PaymentRecord paymentRecord = new PaymentRecord();
        paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
        try {

            CardReader cardReaderConfig = (CardReader) getArguments().getParcelable("cardReader");
            JsonObject params = new JsonObject();
            params.addProperty("deviceProcessorId", cardReaderConfig.getDeviceProcessorId());
            params.addProperty("deviceId", cardReaderConfig.getDeviceId());
            params.addProperty("appKey", cardReaderConfig.getAppKey());
            params.addProperty("username", cardReaderConfig.getUsername());
            params.addProperty("password", cardReaderConfig.getPassword());
            params.addProperty("rennetixMerchantId", cardReaderConfig.getRennetixMerchantId());
            params.addProperty("saltKey", cardReaderConfig.getSaltKey());
            paymentRecord.setAdditionalParameter(params.toString());

            // Processor id 23 chooses a different transaction type. Every other id uses
            // CARD_RENNETIX.
            if (cardReaderConfig.getDeviceProcessorId() == PaymentConstants.ProcessorType.QPOSmini.getProcessorId()) {
                paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.RennetixQPOS.getTransactionTypeId());
            }else {
                paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.CARD_RENNETIX.getTransactionTypeId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.state = PROCESS_TRANSACTION;
        // The currency id is a fixed value for every registration.
        paymentRecord.setCurrencyId("25");
        paymentRecord.setPaymentAmount(amountPaying);
        paymentRecord.setPaymentId(getArguments().getString("paymentId"));
        presenter.processTransaction(paymentRecord);
    }

    @Override
    public synchronized void displayLoading() {
        try {
            hideLoading();
            this.progressView = ProgressView.create(getActivity())
                    .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading...")
                    .setDimAmount(0.5F)
                    .setCancellable(false);
            this.progressView.show();
        } catch (WindowManager.BadTokenException e) {
            Logger.e("displayLoading", "BadTokenException");
        } catch (Exception e) {
            Logger.e("displayLoading", "Exception");
        }
    }

    @Override
    public void hideLoading() {
        if (this.progressView != null && this.progressView.isShowing()) {
            this.progressView.dismiss();
        }
    }

    /**
     * Called by the watcher on each edit. If the amount reaches a pending amount of at least 1,
     * the button is enabled, and outside mode 1234 it shows the amount. Below that, mode 1234
     * shows the add-payment label without changing the enabled state, and other modes disable the
     * button, showing the amount when it is above 0. For example, with pending 40, entering 25
     * disables the button and shows 25.
     */
    public void checkIfCompletePaymentReady(BigDecimal enteredAmount) throws Exception {
        if (enteredAmount.doubleValue() >= getArguments().getDouble("pendingAmount") && getArguments().getDouble("pendingAmount") >= 1) {
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
            if (getArguments().getInt("transactionMode") != 1234) {
                setBtnConfirmAmount(Utility.doubleToFormattedString(enteredAmount.doubleValue()));
            }
        } else if (getArguments().getInt("transactionMode") == 1234) {
            btnConfirm.setText(R.string.add_payment);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.5f);
            if (enteredAmount.doubleValue() > 0) {
                setBtnConfirmAmount(Utility.doubleToFormattedString(enteredAmount.doubleValue()));
            } else {
                setBtnConfirmAmount(null);
            }
        }
    }

    /**
     * The button reads the charge label followed by a space and the amount, or the label alone
     * when the amount is null.
     */
    public void setBtnConfirmAmount(String enteredAmount) {
        String buttonTitle = getString(R.string.charge);
        if (enteredAmount != null) {
            buttonTitle += " " + enteredAmount;
        }
        btnConfirm.setText(buttonTitle);
    }

    /**
     * Call this before onCreate to keep a non-activity callback, since onCreate only fills a null
     * callback.
     */
    public void setCallback(ICardPaymentCallback callback) {
        this.callback = callback;
    }

    /**
     * cancelPayment follows a confirmed cancel, cardPaymentStatus carries a partial payment, and
     * onPaymentFinalizedWithTransaction follows a finalized full payment.
     */
    public interface ICardPaymentCallback {
        void cancelPayment(int reason);

        void cardPaymentStatus(Transaction transaction);

        void onPaymentFinalizedWithTransaction(Transaction transaction, String invoiceNumber);
    }

    /**
     * Treats every digit typed as cents and rewrites the field, so digits shift in from the right.
     * For example, "12.50" followed by typing 5 becomes "12.505", then 12505, then 125.05.
     */
    private class CustomTextWatcher implements TextWatcher {
        EditText editText;

        CustomTextWatcher(final EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (!s.toString().equals("")) {
                    // The watcher removes itself before rewriting the text, so its own setText
                    // does not call it again. It is added back only at the end of the inner try,
                    // after the new text is set.
                    editText.removeTextChangedListener(this);

                    // Strips the listed symbols, including the grouping commas that the formatter
                    // adds, so "1,234.50" becomes "123450". The next line removes any other
                    // non-digits.
                    String cleanString = s.toString().replaceAll("[$,.,-,?,#,+,*]", "");

                    String justDigits = cleanString.replaceAll("(?:\\D*)?\\D+", "");

                    if (justDigits.length() > 0) {
                        try {
                            // Scale 2 is kept through the division, so the digits "12345" become
                            // 12345.00 and then 123.45.
                            BigDecimal parsed = new BigDecimal(justDigits).setScale(2, BigDecimal.ROUND_FLOOR).divide(new BigDecimal(100), BigDecimal.ROUND_FLOOR);

                            amountPaying = parsed.doubleValue();
                            checkIfCompletePaymentReady(parsed);

                            // The first character of the formatted text is cut before it is shown,
                            // and the cursor is put at the end.
                            String formatted = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format((parsed));
                            editText.setText(formatted.substring(1));
                            editText.setSelection(formatted.substring(1).length());

                            editText.addTextChangedListener(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Set by onDismiss and cleared by onCreateView. The success and failure handlers check it, so
     * sale results that arrive after the dialog closed neither change the UI nor send a server
     * update.
     */
    private boolean isDialogDismissed = false;
    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.e("TAG","dialogmosambee");
        isDialogDismissed = true;
    }
}
