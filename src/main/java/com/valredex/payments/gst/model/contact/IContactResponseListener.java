/*
 * Receives interactor outcomes: one success callback for each of the three operations, while every
 * failure, including supplier-list and network errors, arrives through customerFailed with an
 * APIError.
 */
package com.valredex.payments.gst.model.contact;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.model.APIError;

import java.util.List;

public interface IContactResponseListener {
    void customersLoadedSuccessfully(List<CustomerOrSupplier> customers);
    void suppliersLoadedSuccessfully(List<CustomerOrSupplier> suppliers);
    void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int id);
    void customerFailed(APIError error);
}
