/*
 * Declares the card payment operations the presenter can run: reader connection and disconnection,
 * sale, account selection and reversal on the device, and the process, update and finalize
 * requests to the server. Every method except disconnectToDevice takes the OnCardPaymentResponse
 * that receives its outcome, which the shown implementation delivers later through that callback
 * rather than as a return value.
 */
package com.valredex.payments.payments.view.dialog.card.model;

import com.valredex.payments.model.devices.CardReader;
import com.valredex.payments.model.history.Transaction;
import com.valredex.payments.payments.model.PaymentFactory.PaymentRecord;

interface ICardPaymentInteractor {
    void connectToDevice(OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader);
    void doSaleTransaction(OnCardPaymentResponse onCardPaymentResponse, String amount, CardReader cardReader);
    void updateCardTransaction(OnCardPaymentResponse onCardPaymentResponse, Transaction transaction, String paymentId, String transactionId);
    void reverseTransaction(OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader);
    void onAccountSelected(OnCardPaymentResponse onCardPaymentResponse, CardReader cardReader, String accountNo);
    void processTransaction(OnCardPaymentResponse onCardPaymentResponse, PaymentRecord paymentRecord);
    void disconnectToDevice();
    void finalize(OnCardPaymentResponse onCardPaymentResponse, String paymentId, String invoiceNumber);
}
