/*
 * Saves the security-question answer and reports through the callback.
 */
package com.valredex.payments.main.model.dialogsecurity;

public interface IDialogSecurityInteractor {
void saveIsSecurityQuestionRequired(String response, DialogSecurityPresenter.ISecurityConfirmedConfirmedCallback iSecurityConfirmedCallback);
}
