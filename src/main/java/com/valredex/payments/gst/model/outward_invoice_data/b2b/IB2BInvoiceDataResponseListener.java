/*
 * Callbacks the interactor invokes when a request ends; invoiceUploadingFailed also carries
 * failures from the invoice-number fetch.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.InvoiceNumber;
import com.valredex.payments.model.APIError;

interface IB2BInvoiceDataResponseListener {
    void invoiceUploadedSuccessfully(GstInvoiceDetails gstInvoice);
    void invoiceUploadingFailed(APIError apiError);
    void lastUpdatedInvoiceNumberFetched(InvoiceNumber invoiceNumber);
}
