/*
 * Receives saved transactions as a list on success, or a bare failure signal.
 */
package com.valredex.payments.main.model.saveTransaction;

import java.util.List;

public interface ISaveTransactionView {

    void fetchSavedTransactionsSuccess(List<SaveTransaction> saveTransactionList);
    void fetchSavedTransactionsFailed();
}
