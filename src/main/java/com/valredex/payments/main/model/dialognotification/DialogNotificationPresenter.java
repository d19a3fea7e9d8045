/*
 * Holds the texts of a notification dialog and copies them onto a view when asked, so the view
 * itself stores nothing until setView runs.
 */
package com.valredex.payments.main.model.dialognotification;

public class DialogNotificationPresenter {
    private IDialogNotification view;
    private String header, message;
    private String contentHeader,contentFooter;


    public DialogNotificationPresenter(IDialogNotification view, String header, String contentHeader, String contentFooter, String message) {
        this.view = view;
        this.header = header;
        this.message = message;
        this.contentHeader = contentHeader;
        this.contentFooter = contentFooter;
    }

    /**
     * Pushes header, content header, content footer and message, in that order; each call runs
     * again if setView is repeated.
     */
    public void setView() {
        view.setHeader(header);
        view.setContentHeader(contentHeader);
        view.setContentFooter(contentFooter);
        view.setMessage(message);
    }

}
