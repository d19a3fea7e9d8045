/*
 * Gson target for one page of the payment list: a success value, the total matching count and that
 * page's payments, with no setters.
 */
package com.valredex.payments.model.history;

import java.util.List;

/**
 * Reply of payment/list: one page of payments and the total count of payments that match.
 */
public class PaymentListResponse {

    private int success;

    private int count;

    private List<PaymentListModel> response;

    public int getSuccess() {
        return success;
    }

    public int getCount() {
        return count;
    }

    public List<PaymentListModel> getResponse() {
        return response;
    }
}
