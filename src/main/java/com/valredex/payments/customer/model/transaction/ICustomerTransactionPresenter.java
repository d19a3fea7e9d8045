/*
 * Lets a screen start either transaction fetch and detach itself through dispose.
 */
package com.valredex.payments.customer.model.transaction;

public interface ICustomerTransactionPresenter {

    void fetchSetteledTransaction();

    void fetchUnSetteledTransaction();

    void dispose();
}
