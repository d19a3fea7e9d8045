/*
 * Screen-side callbacks; B2BInvoiceDataPresenter forwards each listener result here unchanged,
 * including fetch failures reported through invoiceUploadingFailed.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.InvoiceNumber;
import com.valredex.payments.model.APIError;

public interface IB2BInvoiceDataView {
    void invoiceUploadedSuccessfully(GstInvoiceDetails gstInvoice);
    void invoiceUploadingFailed(APIError apiError);
    void lastUpdatedInvoiceNumberFetched(InvoiceNumber invoiceNumber);
}
