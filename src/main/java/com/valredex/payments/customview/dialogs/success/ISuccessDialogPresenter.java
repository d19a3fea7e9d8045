/*
 * Declares what the success dialog's view can ask for: an inventory update and receipt delivery,
 * with contact details and the payment id passed as plain strings.
 */
package com.valredex.payments.customview.dialogs.success;

interface ISuccessDialogPresenter {
    void updateInventory();

    void sendReceipt(String mobileNumber,
                     String countryCode,
                     String regionCode, String emailId, String paymentId, String referenceNumber);

    void printReceipt(String mobileNumber,
                     String countryCode,
                     String regionCode, String emailId, String paymentId, String referenceNumber);
}
