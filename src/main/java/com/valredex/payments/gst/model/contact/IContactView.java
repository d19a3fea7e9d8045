/*
 * Mirrors IContactResponseListener method for method, so the presenter can forward each outcome to
 * the screen unchanged; customerFailed again carries every error.
 */
package com.valredex.payments.gst.model.contact;

import com.valredex.payments.gst.model.data.CustomerOrSupplier;
import com.valredex.payments.model.APIError;

import java.util.List;

public interface IContactView {
    void customersLoadedSuccessfully(List<CustomerOrSupplier> customers);
    void suppliersLoadedSuccessfully(List<CustomerOrSupplier> suppliers);
    void contactAddedSuccessfully(CustomerOrSupplier customerOrSupplier, int id);
    void customerFailed(APIError error);
}
