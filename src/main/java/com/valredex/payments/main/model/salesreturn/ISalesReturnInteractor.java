package com.valredex.payments.main.model.salesreturn;

import com.valredex.payments.model.SalesReturnRequest;

/**
 * Sends a sales return to the server; the outcome comes back through ISalesReturnListener.
 */
public interface ISalesReturnInteractor {

    void processSalesReturn(ISalesReturnListener listener, SalesReturnRequest salesReturnRequest);

    /**
     * Result of a sales return; each request ends in exactly one of these calls.
     */
    interface ISalesReturnListener {
        void onSalesReturnSuccessful();
        void onError(String error);
    }
}
