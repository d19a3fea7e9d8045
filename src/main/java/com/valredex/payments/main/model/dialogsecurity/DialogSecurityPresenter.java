/*
 * Drives the security-question dialog. It shows loading, asks the interactor to save the answer,
 * and on either outcome hides loading before showing success or a toast with the failure text.
 */
package com.valredex.payments.main.model.dialogsecurity;

public class DialogSecurityPresenter {
    private IDialogSecurity view;
    private IDialogSecurityInteractor interactor;
    private int processorType;

    public DialogSecurityPresenter(IDialogSecurity view, DialogSecurityInteractor interactor) {
        this.interactor = interactor;
        this.view = view;
    }




    /**
     * The interactor calls back on the main thread, so the view methods below run there.
     */
    public void SaveIsSecurityQuestionRequired(String status){
        view.displayLoading();
        interactor.saveIsSecurityQuestionRequired(status,new ISecurityConfirmedConfirmedCallback() {
            @Override
            public void SecurityResponseSuccess() {
                view.hideLoading();
                view.securityResponseSucess();
            }

            @Override
            public void SecurityResponsefailed(String s) {
                view.hideLoading();
                view.showToast(s);
            }
        });
    }

    /**
     * Lets the interactor report the outcome of the save to the presenter.
     */
    public interface ISecurityConfirmedConfirmedCallback {
        void SecurityResponseSuccess();
        void SecurityResponsefailed(String s);

    }
}
