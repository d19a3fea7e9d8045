package com.valredex.payments.main.model.salesreturn;

/**
 * Stateless implementation; the constructor does nothing and there are no members to configure.
 */
public class SalesReturnInteractor implements ISalesReturnInteractor {

    public SalesReturnInteractor() {
    }
}
