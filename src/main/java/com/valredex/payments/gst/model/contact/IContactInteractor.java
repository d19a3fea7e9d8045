/*
 * Declares the asynchronous contact operations; none returns a value, and every outcome arrives
 * later through the IContactResponseListener supplied with the call.
 */
package com.valredex.payments.gst.model.contact;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;

public interface IContactInteractor {
    void getCustomersList(IContactResponseListener listener);
    void getSuppliersList(IContactResponseListener listener);
    void addContact(IContactResponseListener listener, CustomerOrSupplier customerOrSupplier, boolean isCustomer, boolean isSupplier);
}
