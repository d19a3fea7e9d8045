/*
 * Connects the agreement dialog to the interactor for one processor type, fixed at construction.
 * Each public method shows loading, starts an interactor request and passes an anonymous callback
 * that hides loading and updates the view. A failed confirmation turns the button into "Retry" and
 * shows the server's message or a fallback text. Fetched content has escaped newlines turned into
 * HTML line breaks before display.
 */
package com.valredex.payments.payments.view.dialog.mdr.model;

import com.valredex.payments.model.APIError;

public class MDRConfimationPresenter {


    private IDialogMDRConfimationView view;
    private IMDRConfimationInteractor interactor;

    private int processorType;

    public MDRConfimationPresenter(IDialogMDRConfimationView view, int processorType, IMDRConfimationInteractor interactor){
        this.interactor = interactor;
        this.view = view;
        this.processorType = processorType;
    }

    public void requestForMDRConfirmation(){
        view.displayLoading();
        interactor.requestForMDRConfirmation(new IMDRConfirmedCallback() {
            @Override
            public void MDRConfirmedSuccess() {
                view.hideLoading();
                view.MDRConfirmedSuccess();
            }

            @Override
            public void MDRConfirmedfailed(APIError error) {
                view.hideLoading();
                view.setButtonText("Retry");
                // A null error or a null or empty message, e.g. an APIError with message "", falls
                // back to "Failed to update".
                if(error!=null && error.getMessage()!=null && !error.getMessage().equalsIgnoreCase(""))
                    view.showToast(error.getMessage());
                else
                    view.showToast("Failed to update");
            }
        },processorType);
    }

    public void fetchContentFromDatabase() {
        view.displayLoading();
        interactor.fetchContentFromDatabase(new IfetchContentCallback() {
            @Override
            public void fetchContentSuccess(String content) {
                view.hideLoading();
                // The pattern matches a literal backslash followed by n, so stored text a\nb
                // becomes a<br />b; real newline characters are left unchanged.
                content = content.replaceAll("\\\\n","<br />");
                view.setContent(content);
            }

            @Override
            public void fetchContentfailed() {
                view.hideLoading();
                view.showToast("Failed to fetch content");
            }
        },processorType);
    }

    protected interface IfetchContentCallback {
        void fetchContentSuccess(String content);
        void fetchContentfailed();
    }



    public interface IMDRConfirmedCallback{
        void MDRConfirmedSuccess();
        void MDRConfirmedfailed(APIError error);
    }
}
