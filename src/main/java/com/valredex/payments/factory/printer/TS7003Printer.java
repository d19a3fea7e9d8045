/*
 * Printer type whose print and setWidthOfReceipt have empty bodies, so calling them has no effect.
 */
package com.valredex.payments.factory.printer;

import com.valredex.payments.model.history.PaymentListModel;

class TS7003Printer implements IPrinter {

    @Override
    public void print(String printerAddress, PaymentListModel paymentListModel, boolean isCopy, boolean isM80Printer) {

    }

    @Override
    public void setWidthOfReceipt(int value) {

    }
}
