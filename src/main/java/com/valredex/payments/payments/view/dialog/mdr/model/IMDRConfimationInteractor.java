/*
 * Data-layer contract the presenter calls with a callback and a processor type; results come back
 * only through that callback.
 */
package com.valredex.payments.payments.view.dialog.mdr.model;

public interface IMDRConfimationInteractor {

    void requestForMDRConfirmation(MDRConfimationPresenter.IMDRConfirmedCallback icallback, int processorType);
    void fetchContentFromDatabase(MDRConfimationPresenter.IfetchContentCallback icallback, int processorType);
}
