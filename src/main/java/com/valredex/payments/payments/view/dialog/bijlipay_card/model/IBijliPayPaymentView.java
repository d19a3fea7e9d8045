package com.valredex.payments.payments.view.dialog.bijlipay_card.model;

import com.valredex.payments.model.APIError;
import com.valredex.payments.model.history.Transaction;

/**
 * Implemented by the dialog; every call is driven by the presenter.
 */
public interface IBijliPayPaymentView {

	/* Display & Hide Sale Loading */
	void displayLoading();
	/**
	 * Called on each finalize and update result, and on MDR prompts; it may run without a matching
	 * displayLoading.
	 */
	void hideLoading();

	/* Sale Transactions Callbacks */
	void doSaleTransactionSuccess(Transaction cardTransactionDetail);
	void doSaleTransactionFailed(Transaction cardTransactionDetail, String callerFunction, String resultMessage);

	/* Update Card Payment */
	void updateCardPaymentSuccess(int status);
	void updateCardPaymentFailed(Transaction cardTransactionDetail, APIError error, int status);

	/* Finalize Response */
	void finalizeSuccess(String checksum, String invoiceNumber);
	void finalizeFailed(APIError error);

	/* Card Payment Status & MDR Callbacks */
	void cardPaymentStatus(String message);
	void onMDRConfirmationRequired();

	/* Process BijliPay Response */
	void onProcessFailed(APIError error);
	void onProcessSuccess(String transactionID);
	/**
	 * Called when the MDR dialog reports confirmation.
	 */
	void MDRSuccess();
	/**
	 * Called when the MDR dialog is closed without confirming.
	 */
	void ChangeText();
}
