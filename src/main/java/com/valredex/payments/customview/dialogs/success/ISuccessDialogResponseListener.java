/*
 * Callback through which receipt requests report a success or failure message.
 */
package com.valredex.payments.customview.dialogs.success;

interface ISuccessDialogResponseListener {
    void onSuccess(String message);
    void onFailure(String message);
}
