/*
 * Declares the receipt and inventory operations that the success dialog's presenter delegates to;
 * the receipt methods report their outcome through the listener passed in rather than through a
 * return value.
 */
package com.valredex.payments.customview.dialogs.success;

interface ISuccessDialogInteractor {

    void updateInventory();
    void sendReceipt(ISuccessDialogResponseListener listener,
                     String mobileNumber,
                     String countryCode,
                     String regionCode, String emailId, String paymentId, String referenceNumber);
    void printReceipt(ISuccessDialogResponseListener listener,
                     String mobileNumber,
                     String countryCode,
                     String regionCode, String emailId, String paymentId, String referenceNumber);
}
