/*
 * Lets the presenter set a notification dialog's four text parts.
 */
package com.valredex.payments.main.model.dialognotification;

public interface IDialogNotification {
    void setHeader(String header);

    void setContentHeader(String header);

    void setContentFooter(String footer);

    void setMessage(String s);
}
