/*
 * Screen-side callbacks with the same shape as the response listener; InvoicePresenter passes each
 * interactor result, failures included, to these unchanged.
 */
package com.valredex.payments.gst.model.outward_invoice_data.invoice_summary_list;

import com.valredex.payments.gst.model.data.GstInvoiceDetails;
import com.valredex.payments.gst.model.data.Summary;
import com.valredex.payments.model.APIError;

import java.util.List;

public interface IInvoiceView {

    void invoiceListFetchedSuccessfully(List<GstInvoiceDetails> invoiceDetails);

    void summaryDetailsFetched(Summary invoiceSummary);
    void failedToFetchList(APIError error);
}
