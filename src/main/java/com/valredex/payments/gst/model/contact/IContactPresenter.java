/*
 * The contact operations the view calls; unlike the interactor's, they take no listener, since
 * results come back through IContactView.
 */
package com.valredex.payments.gst.model.contact;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;

public interface IContactPresenter {
    void getCustomersList();
    void getSuppliersList();
    void addContact(CustomerOrSupplier customerOrSupplier, boolean isCustomer, boolean isSupplier);
}
