/*
 * View-facing operations; unlike the interactor they take no listener, because the presenter
 * passes itself.
 */
package com.valredex.payments.gst.model.outward_invoice_data.b2b;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;

interface IB2BInvoiceDataPresenter {
    void uploadInvoice(GstInvoiceDetails gstInvoice, int requestType, int actionType);
    void fetchLastUpdatedInvoiceNumber(int gstId, int requestType);
}
