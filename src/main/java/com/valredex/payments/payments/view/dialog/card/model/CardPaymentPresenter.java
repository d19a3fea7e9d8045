/*
 * Sits between the card payment dialog and CardPaymentInteractor. Requests from the dialog are
 * passed to the interactor with the presenter itself as the callback, and each callback is relayed
 * to the view. Update, reversal and finalize show a loading indicator before they start, and each
 * of their outcomes hides it before notifying the view; process, connect and sale do not touch the
 * indicator here. The presenter also serves as the MDR confirmation callback, where a confirmed
 * prompt continues as if the device had connected.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;
import com.valredex.payments.payments.view.dialog.mdr.IDialogMDRConfimationCallback;

public class CardPaymentPresenter implements ICardPaymentPresenter, OnCardPaymentResponse, IDialogMDRConfimationCallback {

    /**
     * Created once in the constructor and never replaced, so every request shares one interactor
     * and, through it, one CardPayment.
     */
    private CardPaymentInteractor cardPaymentInteractor;
    private ICardPaymentDialogView view;

    /**
     * Every callback below writes to this view, so it must be non-null before any request is made.
     */
    public CardPaymentPresenter(ICardPaymentDialogView view){
        this.view = view;
        cardPaymentInteractor = new CardPaymentInteractor();
    }

    @Override
    public void processTransaction(PaymentRecord paymentRecord) {
        cardPaymentInteractor.processTransaction(this, paymentRecord);
    }

    @Override
    public void onProcessSuccess(String transactionId) {
        view.onProcessSuccess(transactionId);
    }

    @Override
    public void onProcessFailed(APIError error) {
        view.onProcessFailed(error);
    }

    @Override
    public void onAccountSelected(String accountNo, CardReader cardReader) {
        cardPaymentInteractor.onAccountSelected(this, cardReader, accountNo);
    }

    @Override
    public void updateCardTransaction(Transaction transaction, String paymentId, String transactionId) {
        view.displayLoading();
        cardPaymentInteractor.updateCardTransaction(this, transaction, paymentId, transactionId);
    }

    @Override
    public void updateCardPaymentFailed(APIError error) {
        view.hideLoading();
        view.updateCardPaymentFailed(error);
    }

    @Override
    public void updateCardPaymentSuccess(Transaction transaction) {
        view.hideLoading();
        view.updateCardPaymentSuccess(transaction);
    }

    @Override
    public void selectAccount() {
        view.selectAccount();
    }

    @Override
    public void connectToDevice(CardReader cardReader) {
        cardPaymentInteractor.connectToDevice(this, cardReader);
    }

    @Override
    public void disconnectToDevice() {
        cardPaymentInteractor.disconnectToDevice();
    }

    @Override
    public void connectWithDeviceSuccess() {
        view.connectWithDeviceSuccess();
    }

    @Override
    public void connectWithDeviceFailed(String error) {
        view.connectWithDeviceFailed(error);
    }

    @Override
    public void cardPaymentSuccess() {
        view.cardPaymentSuccess();
    }

    @Override
    public void cardPaymentFailed(String message) {
        view.cardPaymentFailed(message);
    }

    @Override
    public void doSaleTransaction(String amount, CardReader cardReader) {
        cardPaymentInteractor.doSaleTransaction(this, amount, cardReader);
    }

    @Override
    public void cardPaymentStatus(int msgId) {
        view.cardPaymentStatus(msgId);
    }

    /**
     * Closing only hides the loading indicator and calls ChangeText; it neither disconnects the
     * reader nor reverses anything.
     */
    @Override
    public void onImgCloseClicked() {
        view.hideLoading();
        view.ChangeText();
    }

    @Override
    public void onTransactionReversedSuccess() {
        view.hideLoading();
        view.onTransactionReversedSuccess();
    }

    @Override
    public void onTransactionReversedFailed() {
        view.hideLoading();
        view.onTransactionReversedFailed();
    }

    @Override
    public void reverseTransaction(CardReader cardReader) {
        view.displayLoading();
        cardPaymentInteractor.reverseTransaction(this, cardReader);
    }

    /**
     * Reached when processTransaction's reply has error code "2.2.0"; the loading indicator is
     * hidden before the view shows its prompt.
     */
    @Override
    public void onMDRConfirmationRequired() {
        view.hideLoading();
        view.onMDRConfirmationRequired();
    }

    @Override
    public void finalize(String paymentId, String invoiceNumber) {
        view.displayLoading();
        cardPaymentInteractor.finalize(this, paymentId, invoiceNumber);
    }

    @Override
    public void finalizeFailed(APIError error) {
        view.hideLoading();
        view.finalizeFailed(error);
    }

    @Override
    public void finalizeSuccess(String checksum, String invoiceNumber) {
        view.hideLoading();
        view.finalizeSuccess(checksum, invoiceNumber);
    }

    /**
     * A confirmed prompt sends the view connectWithDeviceSuccess, the same signal a connected
     * reader produces, so the flow continues from that point.
     */
    @Override
    public void onMDRConfimationSuccess() {
        view.connectWithDeviceSuccess();
    }
}
