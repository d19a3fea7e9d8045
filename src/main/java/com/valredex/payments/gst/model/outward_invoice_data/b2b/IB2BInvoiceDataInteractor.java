/*
 * Contract for the invoice upload and invoice-number fetch calls; results go back through the
 * listener argument, not return values.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;

interface IB2BInvoiceDataInteractor {
    void uploadInvoice(IB2BInvoiceDataResponseListener listener, GstInvoiceDetails gstInvoice, int requestType, int actionType);
    void fetchLastUpdatedInvoiceNumber(IB2BInvoiceDataResponseListener listener, int gstId, int requestType);
}
