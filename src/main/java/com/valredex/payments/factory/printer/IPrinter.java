/*
 * Contract for printers: print one payment's receipt to a printer address, and set the receipt's
 * character width.
 */
package com.valredex.payments.factory.printer;

import com.valredex.payments.model.history.PaymentListModel;

public interface IPrinter {
    void print(String printerAddress, PaymentListModel paymentListModel, boolean isCopy, boolean isM80Printer);
    void setWidthOfReceipt(int value);
}
