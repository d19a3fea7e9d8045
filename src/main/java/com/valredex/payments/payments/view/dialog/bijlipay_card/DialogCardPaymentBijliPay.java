/*
 * Runs one card or cash-at-POS payment through a card reader as a modal dialog fragment, acting as
 * the view for a presenter that does the network and reader work. A confirm press leads to
 * processTransaction, the presenter answers with onProcessSuccess, and that starts the sale on the
 * reader. The sale result (success, failure or id mismatch) is stored through
 * updateCardTransaction. A stored success then either finalizes the payment, when the whole
 * payable amount was paid, or hands the transaction back to the caller. The state field decides
 * what the same confirm button does on the next press: start a sale, resend a failed update, or
 * rerun a failed finalize. The instance is retained across configuration changes so these fields
 * survive, and the sale callbacks post their view work to the UI thread.
 */
package com.valredex.payments.payments.view.dialog.bijlipay_card;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.customview.dialogs.DialogError;
import com.valredex.payments.customview.dialogs.DialogFragmentConfirm;
import com.valredex.payments.customview.progress_bar.ProgressView;
import com.valredex.payments.customview.signaturepad.views.SignaturePad;
import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.model.cardTransaction.BijliPayTransactionHelper;
import com.valredex.payments.payments.view.dialog.bijlipay_card.model.BijliPayPaymentPresenter;
import com.valredex.payments.payments.view.dialog.bijlipay_card.model.IBijliPayPaymentView;
import com.valredex.payments.payments.view.dialog.mdr.DialogMDRConfimation;
import com.valredex.payments.setting.model.cardreader.BijlipayConfigurationHelper;
import com.valredex.payments.utility.AnalyticsUtil;
import com.valredex.payments.utility.BaseDialog;
import com.valredex.payments.utility.PaymentConstants;
import com.valredex.payments.utility.Utility;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

public class DialogCardPaymentBijliPay extends BaseDialog implements IBijliPayPaymentView {

        /**
         * Values shared by state and transactionStatus. PROCESS_TRANSACTION makes the next confirm
         * press start a sale, while FAILED_TO_UPDATE_TRANSACTION and FAILED_TO_FINALIZE make it
         * retry the server step that failed. SUCCESSFUL_TRANSACTION and FAILED_TRANSACTION record
         * the reader outcome and are also passed to the presenter as the status to store.
         */
        private static final int PROCESS_TRANSACTION = 4001;
        private static final int SUCCESSFUL_TRANSACTION = 5001;
        private static final int FAILED_TRANSACTION = 5002;
        private static final int FAILED_TO_UPDATE_TRANSACTION = 5003;
        private static final int FAILED_TO_FINALIZE = 6001;
        /**
         * Receives the outcome; set only through setCallback, so it may be null, which the cancel
         * and partial-payment paths check for.
         */
        private ICardPaymentCallback callback;
        TextView txtClear;
        ImageView imgClose;
        TextView txtHeading;
        EditText edtAmount;
        ImageView imgProcess;
        TextView txtMessageState;
        ImageView imageView10;
        RelativeLayout signatureContainer;
        ImageView imgClearText;
        TextView txtPendingAmount;
        TextView txtSignatureHint;
        SignaturePad signatureView;
        Button btnConfirm;
        /**
         * Chooses the branch in onAddPaymentClicked; once set to SUCCESSFUL_TRANSACTION no branch
         * matches, so a press only starts analytics tracking.
         */
        private int state;
        TextView txtAmountInputTitle;
        /**
         * Written only by CustomTextWatcher; onCreateView fills the field through the watcher, so
         * this holds the pending amount even when the field is hidden.
         */
        private double amountPaying;
        private ProgressView progressView;
        View view12;
        private CardReader cardReader;
        private BijliPayPaymentPresenter presenter;
        /**
         * Id returned by the presenter in onProcessSuccess and reused in every
         * updateCardTransaction call for this sale.
         */
        private String transactionId;
        /**
         * Latest reader result, or the failure record built locally on an id mismatch; resent on
         * update retries and handed to the callback.
         */
        private Transaction cardTransactionDetail;
        /**
         * Outcome of the last sale, kept so a retry after updateCardPaymentFailed resends the same
         * status with the same transaction.
         */
        private int transactionStatus;
        /**
         * Set when the reader fails with CONFIG_UPDATE; consumed once in updateCardPaymentSuccess,
         * after the failure has been stored.
         */
        private boolean configurationUpdateRequired = false;
        private int transactionTypeId;

        private String TAG = getClass().getSimpleName();

        /**
         * Packs every argument the later steps read through getArguments(). pendingAmount is
         * numeric and drives the display and the typed amount, while totalAmountPayable is a
         * formatted string that is parsed back with Utility.formattedStringToDouble whenever
         * amounts are compared. The transactionMode value written here is the one onCreateView
         * checks, so a dialog built this way never shows the amount entry.
         */
        public static DialogCardPaymentBijliPay newInstance(
                double pendingAmount, String pendingAmountWithCurrencyString, String paymentId,
                CardReader cardReader, int transactionTypeId, String invoiceNumber){
            Bundle bundle = new Bundle();
            bundle.putDouble("pendingAmount", pendingAmount);
            bundle.putString("totalAmountPayable", pendingAmountWithCurrencyString);
            bundle.putString("paymentId", paymentId);
            bundle.putParcelable("cardReader", cardReader);
            bundle.putInt("transactionMode", 5678);
            bundle.putInt("transactionTypeId", transactionTypeId);
            bundle.putString("invoiceNumber", invoiceNumber);
            DialogCardPaymentBijliPay dialog = new DialogCardPaymentBijliPay();
            dialog.setArguments(bundle);
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_card_payment_bijlipay, container, false);
            ButterKnife.bind(this, view);
            // A freshly created view always starts ready to begin a sale.
            state = PROCESS_TRANSACTION;
            // The watcher is attached before the field is filled, so the setText of the pending
            // amount (with the currency symbol removed) runs through it and sets amountPaying.
            edtAmount.addTextChangedListener(new CustomTextWatcher(edtAmount));
            txtPendingAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")));
            edtAmount.setText(Utility.doubleToFormattedString(getArguments().getDouble("pendingAmount")).replace(getString(R.string.currency_symbol),""));
            cardReader = getArguments().getParcelable("cardReader");
            transactionTypeId = getArguments().getInt("transactionTypeId");
            txtMessageState.setMovementMethod(new ScrollingMovementMethod());
            presenter = new BijliPayPaymentPresenter(this);
            // Back press and outside touches cannot dismiss it; leaving goes through an explicit
            // dismiss.
            setCancelable(false);

            // Always true for dialogs made by newInstance; hides the amount field, its title,
            // divider and clear icon so the pending amount is charged unchanged.
            if(getArguments().getInt("transactionMode") == 5678){
                edtAmount.setVisibility(View.GONE);
                txtAmountInputTitle.setVisibility(View.GONE);
                view12.setVisibility(View.GONE);
                imgClearText.setVisibility(View.GONE);
            }

            return view;
        }
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Set transition animation for dialog
            try {
                // The window may not exist yet or may lack attributes; any failure is only logged
                // so the animation stays optional.
                getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Any type id other than the card one is treated as cash at POS, the same split used
            // in processTransaction, updateCardPaymentSuccess and finalizeSuccess.
            if (transactionTypeId == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()) {
                txtHeading.setText("Card Payment");
                imageView10.setImageResource(R.drawable.icon_card);
            } else {
                imageView10.setImageResource(R.drawable.icon_cash_at_pos);
                txtHeading.setText("Cash @ POS");
            }
        }


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = super.onCreateDialog(savedInstanceState);
            // The no-title feature must be requested before content is set, which is why it is
            // done on the new dialog here; the transparent background lets the layout draw its own
            // frame.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            return dialog;
        }

        /**
         * Outcomes reported to the host: a stored partial payment, a user cancel, or a finalized
         * full payment with its receipt number.
         */
        public interface ICardPaymentCallback {
            void cardPaymentStatus(Transaction transactionDetail);
            void cancelPayment(int type);
            void onPaymentFinalizedWithTransaction(Transaction cardTransactionDetail, String invoiceNumber);
        }

        public void focusChanged(boolean hasFocus) {
            // Hides the soft keyboard when the amount field loses focus; failures such as a
            // detached activity are only logged.
            if (!hasFocus) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtAmount.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void clearText() {
            // Goes through the watcher: "0.00" is stripped to "000", parsed to 0.00 and sets
            // amountPaying to 0, which fails the minimum-of-1 check until a new amount is typed.
            edtAmount.setText("0.00");
            edtAmount.setSelection(edtAmount.getText().length());
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();

            // safety check
            if (dialog != null) {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                int width = size.x;
                dialog.getWindow().setLayout((int) (width * .90), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public void onDestroyView() {
            // With the instance retained, clearing the dismiss message stops the framework from
            // dismissing the dialog when the view is torn down on a configuration change.
            if (getDialog() != null && getRetainInstance())
                getDialog().setDismissMessage(null);

            super.onDestroyView();
        }

        public void closeDialog() {
            String heading = "Are you sure you want to cancel this payment ?";
            String positiveButtonText = "Yes";
            String negativeButtonText = "No";

            // Request type 0 from the confirmation is taken as Yes: this dialog dismisses itself
            // first, then tells the caller the payment was cancelled; any other answer leaves the
            // payment running.
            DialogFragmentConfirm dialogConfirm = DialogFragmentConfirm.newInstanceWithHeading(heading, "Cancel Payment", positiveButtonText, negativeButtonText);
            dialogConfirm.setCallback(new DialogFragmentConfirm.IDialogConfirmCallback() {
                @Override
                public void handleDialogConfirmCallback(int requestType) {
                    if (requestType == 0) {
                        dismiss();
                        if (callback != null) {
                            callback.cancelPayment(7);
                        }
                    }
                }
            });
            dialogConfirm.show(getFragmentManager(), "dialogConfirm");
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps state, transactionId and cardTransactionDetail across rotation while the
            // reader and server calls are still answering this instance.
            setRetainInstance(true);

        }


        @Override
        public void cardPaymentStatus(String message) {
            Log.e(TAG, "cardPaymentStatus");
            // Each progress message from the reader locks the confirm button until a success,
            // failure or ChangeText unlocks it.
            btnConfirm.setText("WAITING FOR PAYMENT...");
            btnConfirm.setAlpha(0.5f);
            btnConfirm.setEnabled(false);
            // This exact reader message stores the same ConfigUpdate flag that a successful
            // configuration update writes; mode 0 is private, and commit writes synchronously.
            if(message!=null && message.equalsIgnoreCase("The card reader will restarted and the terminal will reboot. Please wait.")){
                SharedPreferences preferences_device = getActivity().getSharedPreferences("ConfigUpdateDevice",0);
                SharedPreferences.Editor editor = preferences_device.edit();
                editor.putBoolean("ConfigUpdate",true);
                editor.commit();
            }
            // The PIN prompt gets its own icon and a string resource instead of the raw text;
            // every other message is shown as sent under the processing icon.
            if(message!=null && message.equalsIgnoreCase("Enter PIN…")){
                imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_enter_pin));
                txtMessageState.setText(R.string.enter_pin_message);
            }
            else{
                imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
                txtMessageState.setText(message);
            }

        }


        /**
         * Scales to half size before encoding, e.g. 800x400 becomes 400x200. PNG is lossless, so
         * the quality argument of 100 has no effect on it.
         */
        private byte[] compressSignatureBitmapToPNG(Bitmap originalImage) {
            Log.e(TAG, "compressSignatureBitmapToPNG");
            Bitmap signatureBitmap = Bitmap.createScaledBitmap(originalImage, originalImage.getWidth() / 2, originalImage.getHeight() / 2, true);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return byteArray;
        }

        public void clearSignature() {
            Log.e(TAG, "clearSignature");
            signatureView.clear();
        }


        @Override
        public void doSaleTransactionSuccess(final Transaction cardTransactionDetail) {
            if(isAdded()) {
                Log.e(TAG, "doSaleTransactionSuccess");
                // A sale whose transaction id differs from its merchant TID is not accepted; it
                // goes down the failure path and is stored as failed.
                if(!cardTransactionDetail.getTransactionId().equals(cardTransactionDetail.getBijlipayMerchantTid())){
                    failedDueToMismatchOfTransactionId(cardTransactionDetail);
                }
                else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both fields are set: state blocks further confirm actions, while
                            // transactionStatus is what an update retry would resend.
                            transactionStatus = SUCCESSFUL_TRANSACTION;
                            state = SUCCESSFUL_TRANSACTION;
                            DialogCardPaymentBijliPay.this.cardTransactionDetail = cardTransactionDetail;
                            imgClose.setVisibility(View.INVISIBLE);
                            txtMessageState.setText("Payment Successful");
                            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_success));
                            btnConfirm.setText(R.string.done);
                            btnConfirm.setAlpha(1f);
                            btnConfirm.setEnabled(true);
                            // Analytics properties carry the RRN, server transaction id, payment
                            // id, auth code, amount, card type and label under single-letter keys;
                            // a put failure is logged and the event is still sent.
                            JSONObject propertiesPayment = new JSONObject();
                            try{
                                propertiesPayment.put("A", cardTransactionDetail.getRRN());
                                propertiesPayment.put("B", DialogCardPaymentBijliPay.this.transactionId);
                                propertiesPayment.put("C", getArguments().getString("paymentId"));
                                propertiesPayment.put("D", cardTransactionDetail.getAuthCode());
                                propertiesPayment.put("E", amountPaying);
                                propertiesPayment.put("F", cardTransactionDetail.getCardType());
                                propertiesPayment.put("G", cardTransactionDetail.getCardLabel());
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            AnalyticsUtil.getInstance().setCustomPropertiesForCard("Bijlipay Transaction",propertiesPayment);
                            // Stores the success on the server; its answer arrives in
                            // updateCardPaymentSuccess or updateCardPaymentFailed.
                            presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"),
                                    transactionId, SUCCESSFUL_TRANSACTION, transactionTypeId);

                        }
                    });
                }
            }
        }

        /**
         * Called off the UI thread from doSaleTransactionSuccess, so all view work is posted to
         * the UI thread.
         */
        private void failedDueToMismatchOfTransactionId(final Transaction cardTransactionDetail) {
            Log.e(TAG, "failedDueToMismatchOfTransactionId");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    signatureView.clear();
                    signatureContainer.setVisibility(View.GONE);
                    transactionStatus = FAILED_TRANSACTION;

                    // A new failure record keeps only the two ids, the FAILED status and a fixed
                    // error code and message; it replaces cardTransactionDetail so a later update
                    // retry resends it.
                    Transaction transaction = new Transaction();
                    transaction.setTransactionId(cardTransactionDetail.getTransactionId());
                    transaction.setTransactionStatusId(PaymentConstants.TransactionStatus.FAILED.getTransactionStatusId());
                    transaction.setBijlipayMerchantTid(cardTransactionDetail.getBijlipayMerchantTid());
                    transaction.setErrorCode("MISMATCH_OF_TRANSACTION_ID");
                    transaction.setErrorMessage("Error occurred while processing payment.");
                    DialogCardPaymentBijliPay.this.cardTransactionDetail = transaction;

                    btnConfirm.setVisibility(View.VISIBLE);
                    imgClose.setVisibility(View.VISIBLE);
                    btnConfirm.setText("RETRY PAYMENT");
                    imgProcess.setImageResource(R.drawable.icon_card_failed);
                    txtMessageState.setText("Payment failed \n ERROR CODE: "+transaction.getErrorCode()+
                            "\n RESPONSE MESSAGE: "+transaction.getErrorMessage());
                    btnConfirm.setAlpha(1f);
                    btnConfirm.setEnabled(true);

                    // The status is stored as FAILED_TRANSACTION, so updateCardPaymentSuccess will
                    // reset state for a retry rather than finalize.
                    presenter.updateCardTransaction(transaction, getArguments().getString("paymentId"),
                            transactionId, FAILED_TRANSACTION, transactionTypeId);
                }
            });
        }

        @Override
        public void doSaleTransactionFailed(final Transaction cardTransactionDetail, final String errorCode, final String errorMessage) {
            Log.e(TAG, "doSaleTransactionFailed");

            // The failure is tracked even when the fragment is detached; only the view updates
            // below require isAdded().
            try{
                JSONObject properties = new JSONObject();
                properties.put("Error Code",errorCode);
                properties.put("Error Message", errorMessage);
                ValredexApplication.getInstance().getMixpanel().track("BijliPay card transaction failed", properties);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Remembers that the reader needs configuration; the update runs only
                        // after the failure has been stored, in updateCardPaymentSuccess.
                        if (errorCode != null && errorCode.equalsIgnoreCase("CONFIG_UPDATE")) {
                            configurationUpdateRequired = true;
                        }
                        signatureView.clear();
                        signatureContainer.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        transactionStatus = FAILED_TRANSACTION;
                        DialogCardPaymentBijliPay.this.cardTransactionDetail = cardTransactionDetail;
                        imgClose.setVisibility(View.VISIBLE);
                        btnConfirm.setText("RETRY PAYMENT");
                        imgProcess.setImageResource(R.drawable.icon_card_failed);
                        txtMessageState.setText("Payment failed \n ERROR CODE: " + errorCode
                                + "\n RESPONSE MESSAGE: " + errorMessage);
                        btnConfirm.setAlpha(1f);
                        btnConfirm.setEnabled(true);
                        transactionStatus = FAILED_TRANSACTION;
                        // Stores the reader's own failure record; a failed store switches the
                        // button to resending it.
                        presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"),
                                transactionId, FAILED_TRANSACTION, transactionTypeId);
                    }
                });
            }
        }

        public void onAddPaymentClicked() {
            Log.e(TAG, btnConfirm.getText().toString()+" Clicked");
            Log.i("btnConfirm", "state : " + state);
            AnalyticsUtil.getInstance().startTracking("Bijlipay Transaction");
            // A press in PROCESS_TRANSACTION validates and starts a sale.
            // FAILED_TO_UPDATE_TRANSACTION resends the stored result with the stored status, and
            // FAILED_TO_FINALIZE reruns finalize. Any other state does nothing beyond tracking.
            if (state == PROCESS_TRANSACTION) {
                // The amount must be between 1 and the parsed total payable, both inclusive: 0.50
                // or 0 is rejected, and so is anything above the total.
                if (amountPaying < 1 || amountPaying > Utility.formattedStringToDouble(getArguments().getString("totalAmountPayable"))) {
                    DialogError dialogError = DialogError.newInstance("Please enter a valid amount to perform a transaction", "Enter Amount", false);
                    dialogError.show(getFragmentManager(), "dialogError");
                } else {
                    // The field is locked and the button disabled while the reader works.
                    // onProcessFailed, the sale failure paths or ChangeText re-enable it.
                    edtAmount.setEnabled(false);
                    imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_processing));
                    processTransaction();
                    btnConfirm.setText("WAITING FOR PAYMENT...");
                    btnConfirm.setAlpha(0.5f);
                    btnConfirm.setEnabled(false);
                    imgClose.setVisibility(View.INVISIBLE);
                }
            } else if (state == FAILED_TO_UPDATE_TRANSACTION) {
                // Resends exactly what the last update tried: the same transaction record, server
                // id and outcome status.
                presenter.updateCardTransaction(cardTransactionDetail, getArguments().getString("paymentId"),
                        transactionId, transactionStatus, transactionTypeId);
            } else if (state == FAILED_TO_FINALIZE) {
                presenter.finalize(getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
            }
        }

        @Override
        public void onProcessFailed(APIError error) {
            Log.e(TAG, "onProcessFailed");
            imgClose.setVisibility(View.VISIBLE);
            // Creating the transaction failed before any reader work, so the next press starts
            // over from validation.
            state = PROCESS_TRANSACTION;
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
            btnConfirm.setText("RETRY PAYMENT");
            txtMessageState.setText("Payment failed \n RESPONSE MESSAGE: " + error.getMessage());
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);
        }

        @Override
        public void onProcessSuccess(String transactionId) {
            Log.e(TAG, "onProcessSuccess");
            this.transactionId = transactionId;
            // Starts the reader sale with the server-issued id; the reader is read from the
            // arguments again, the same source as the cardReader field.
            presenter.doSaleTransaction(amountPaying, getArguments().getParcelable("cardReader"), transactionId, transactionTypeId);
        }

        @Override
        public void updateCardPaymentFailed(Transaction transaction, APIError t, int transactionStatusId) {
            Log.e(TAG, "updateCardPaymentFailed");
            // The close icon stays hidden because the reader result is not yet stored; the next
            // press only resends the update.
            imgClose.setVisibility(View.INVISIBLE);
            state = FAILED_TO_UPDATE_TRANSACTION;
            imgProcess.setImageDrawable(getResources().getDrawable(R.drawable.icon_card_failed));
            btnConfirm.setText("RETRY PAYMENT");
            txtMessageState.setText("Payment failed \n RESPONSE MESSAGE: " + t.getMessage());
            btnConfirm.setAlpha(1f);
            btnConfirm.setEnabled(true);

        }

        @Override
        public void updateCardPaymentSuccess(int transactionStatusId) {
            Log.e(TAG, "updateCardPaymentSuccess");
            // A stored failure resets state so the next press starts a new sale. If the reader
            // asked for it, the configuration update runs once here.
            if (transactionStatusId == FAILED_TRANSACTION) {
                imgClose.setVisibility(View.VISIBLE);
                state = PROCESS_TRANSACTION;
                if (configurationUpdateRequired) {
                    configurationUpdateRequired = false;
                    configurationUpdateForBijlipay();
                }
            } else {
                // A full payment is finalized on the server. Otherwise the transaction is handed
                // back and the dialog closes, so the caller takes the rest: e.g. a total of 500.00
                // with amountPaying 500.0 finalizes, while 200.0 is returned as a partial payment.
                if (getArguments().getString("totalAmountPayable") != null && amountPaying == Utility.formattedStringToDouble(getArguments().getString("totalAmountPayable"))) {
                    presenter.finalize(getArguments().getString("paymentId"), getArguments().getString("invoiceNumber"));
                } else {
                    if (callback != null) {
                        // The amount and type id are stamped onto the stored record before it is
                        // handed back, because the reader result does not carry them.
                        cardTransactionDetail.setTransactionAmount(amountPaying);
                        if(transactionTypeId == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()){
                            cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
                        }
                        else {
                            cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId());
                        }
                        callback.cardPaymentStatus(cardTransactionDetail);
                    }
                    // Dismisses even when no callback is set, in which case the partial result is
                    // not delivered anywhere.
                    dismiss();
                }
            }
        }

        public void configurationUpdateForBijlipay() {
            // Shows the spinner, starts the SDK and runs the configuration helper; every listener
            // method checks isAdded() and the activity, because answers can arrive after the
            // dialog is gone.
            displayLoading();
                    BijliPayTransactionHelper.initialiseSDK(getActivity());
                    BijlipayConfigurationHelper bijlipayConfigurationHelper = new BijlipayConfigurationHelper(getActivity(), cardReader, new BijlipayConfigurationHelper.IBijlipayConfigListener() {
                        @Override
                        public void onConfigUpdateFailed(String title, String message) {
                            if (isAdded() && getActivity() != null) {
                                hideLoading();
                                DialogError dialogError = DialogError.newInstance(message, title, false);
                                // The error dialog targets this fragment with request code 1 so
                                // its result comes back here.
                                dialogError.setTargetFragment(DialogCardPaymentBijliPay.this, 1);
                                dialogError.show(getFragmentManager(), "dialogError");
                            }
                        }

                        @Override
                        public void onConfigUpdateState(String message) {
                            if (isAdded() && getActivity() != null) {
                                Utility.showToast(getActivity(), message);
                            }
                        }

                        @Override
                        public void onConfigUpdateSuccess(String message) {
                            if (isAdded() && getActivity() != null) {
                                hideLoading();
                                // Records that the device configuration was updated, under the
                                // same preferences key written in cardPaymentStatus.
                                SharedPreferences preferences_device = getActivity().getSharedPreferences("ConfigUpdateDevice",0);
                                SharedPreferences.Editor editor = preferences_device.edit();
                                editor.putBoolean("ConfigUpdate",true);
                                editor.commit();
                                txtMessageState.setText(message);
                            }
                        }
                    });

                    // checkLogin starts the helper's sequence; its outcome arrives only through
                    // the listener above.
                    bijlipayConfigurationHelper.checkLogin();
                }

        @Override
        public void finalizeFailed(APIError error) {
            Log.e(TAG, "finalizeFailed");
            imgClose.setVisibility(View.INVISIBLE);
            // The next press reruns finalize for the same payment id and invoice number instead of
            // charging again.
            state = FAILED_TO_FINALIZE;
            btnConfirm.setText("RETRY");
            // The error is shown only while this dialog is visible. It is added straight into the
            // activity's content view, and commitAllowingStateLoss lets the commit go through even
            // after the activity has saved its state.
            if (getDialog() != null && getDialog().isShowing()) {
                DialogError dialogError = DialogError.newInstance(error.getMessage(), "Error", false);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, dialogError)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }

        @Override
        public void finalizeSuccess(String checksum, String receiptNumber) {
            Log.e(TAG, "finalizeSuccess");
            // The type id is mapped to card or cash at POS, and the paid amount is stamped onto
            // the stored record before it is handed over with the receipt number.
            if(transactionTypeId == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()){
                cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
            }
            else {
                cardTransactionDetail.setTransactionTypeId(PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId());
            }
            cardTransactionDetail.setTransactionAmount(amountPaying);
            // callback is used here without a null check, so it must be set before a full payment
            // reaches finalize.
            callback.onPaymentFinalizedWithTransaction(cardTransactionDetail, receiptNumber);
            dismiss();
        }

        private void processTransaction() {
            Log.e(TAG, "processTransaction");
            // Builds the server request for a new transaction; the presenter answers with
            // onProcessSuccess or onProcessFailed.
            state = PROCESS_TRANSACTION;
            PaymentRecord paymentRecord = new PaymentRecord();
            paymentRecord.setAccessToken(ValredexApplication.getInstance().getSignedInUser().getAuthKey());
            paymentRecord.setPaymentId(getArguments().getString("paymentId"));
            // Only the card type id is kept as is; any other type id is sent as cash at POS.
            if(transactionTypeId == PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId()){
                paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.CARD_BIJLIPAY.getTransactionTypeId());
            }
            else {
                paymentRecord.setTransactionTypeId(PaymentConstants.TransactionType.CASH_AT_POS.getTransactionTypeId());
            }
            paymentRecord.setCurrencyId("25");
            paymentRecord.setPaymentAmount(amountPaying);
            paymentRecord.setMobileNumber("");
            // The reader's ids and login go in as a JSON string. If reading them throws, the error
            // is logged and the record is sent without this parameter.
            try {
                CardReader cardReader = getArguments().getParcelable("cardReader");
                JsonObject additionalDetailsObject = new JsonObject();
                additionalDetailsObject.addProperty("deviceProcessorId", cardReader.getDeviceProcessorId());
                additionalDetailsObject.addProperty("deviceId", cardReader.getDeviceId());
                additionalDetailsObject.addProperty("username", cardReader.getUsername());
                additionalDetailsObject.addProperty("password", cardReader.getPassword());
                paymentRecord.setAdditionalParameter(additionalDetailsObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            state = PROCESS_TRANSACTION;

            // The sale itself is not started here; it starts in onProcessSuccess once the server
            // returns a transaction id.
            presenter.processTransaction(paymentRecord, cardReader);
        }

        @Override
        public void displayLoading() {
            // Hides any earlier spinner first, so progressView only ever refers to the one being
            // shown.
            hideLoading();
            progressView = ProgressView.create(getActivity())
                    .setStyle(ProgressView.Style.SPIN_INDETERMINATE)
                    .setLabel("Loading...")
                    .setDimAmount(0.5f)
                    .setCancellable(false);

            progressView.show();
        }
        @Override
        public void hideLoading() {
            // Safe to call repeatedly or before any spinner was created.
            if (progressView != null && progressView.isShowing()) {
                progressView.dismiss();

            }
        }

        /**
         * Reformats the amount field as currency on each edit and keeps amountPaying in step with
         * it. The typed text is read as a count of hundredths, e.g. typing 5, 0, 0 gives 5.00.
         */
        private class CustomTextWatcher implements TextWatcher {

            EditText editText;

            CustomTextWatcher(EditText editText) {
                this.editText = editText;

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {

                    // Empty text is ignored, so deleting everything leaves amountPaying unchanged.
                    if (!charSequence.toString().equals("")) {

                        // Detached so that the setText below does not re-enter this method; it is
                        // re-attached only after the formatted text has been written.
                        editText.removeTextChangedListener(this);

                        // Removes the listed symbols, then every remaining non-digit, e.g.
                        // "1,234.50" becomes "123450".
                        String text = charSequence.toString().replaceAll("[$,.,-,?,#,+,*]", "").replaceAll("(?:\\D*)?\\D+", "");
                        if (text.length() > 0) {

                            try {
                                // Rounding mode 3 is ROUND_FLOOR. "123450" becomes 123450.00, and
                                // dividing by 100 at the same scale of 2 gives 1234.50.
                                BigDecimal parsed = new BigDecimal(text).setScale(2, 3)
                                        .divide(new BigDecimal(100), 3);

                                amountPaying = parsed.doubleValue();

                                // An English currency format groups thousands, e.g. "1,234.50"
                                // once its leading currency character is cut off by the substring
                                // below.
                                String formattedString = NumberFormat.getCurrencyInstance(Locale.ENGLISH).format(parsed);
                                formattedString = formattedString.substring(1);
                                editText.setText(formattedString);
                                // The cursor goes to the end so the next typed digit is appended
                                // to the right.
                                editText.setSelection(formattedString.length());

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
            public void afterTextChanged(Editable editable) {

            }
        }

        @Override
        public void onMDRConfirmationRequired() {
            DialogMDRConfimation mdrConfimation=new DialogMDRConfimation();


            // The presenter is the confirmation's callback, so the merchant's answer is handled
            // there rather than in this dialog.
            mdrConfimation=DialogMDRConfimation.newInstance(PaymentConstants.ProcessorType.BIJLIPAY.getProcessorId());
            mdrConfimation.setCallback(presenter);
            mdrConfimation.show(getFragmentManager(), "DialogMDRConfimation");
        }

        @Override
        public void ChangeText() {
                // Re-enables confirm and close without changing state, leaving the dialog ready
                // for another press of the same kind.
                btnConfirm.setAlpha(1f);
                btnConfirm.setEnabled(true);
                imgClose.setVisibility(View.VISIBLE);
        }

        @Override
        public void MDRSuccess() {
                // Reruns the confirm handler; with state still PROCESS_TRANSACTION the amount
                // check and the start of a sale happen again.
                onAddPaymentClicked();

        }

        /**
         * Must be set before the flow can finish. Cancel and partial payments skip a null
         * callback, but finalizeSuccess calls it directly.
         */
        public void setCallback(ICardPaymentCallback callback) {
            this.callback = callback;
        }

}
