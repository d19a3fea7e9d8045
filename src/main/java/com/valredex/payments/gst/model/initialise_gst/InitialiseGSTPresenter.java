/*
 * Connects the GST setup screen to InitialiseGSTInteractor. Each request shows the loading
 * indicator and then delegates, passing the presenter itself as the listener. Each result callback
 * hides loading before forwarding the result to the view unchanged. The view is held for the
 * presenter's whole life, and the interactor is created once in the constructor.
 */
package com.valredex.payments.gst.model.initialise_gst;

import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.model.APIError;

import java.util.List;

public class InitialiseGSTPresenter implements IInitialiseGSTPresenter, IResponseListener {
    private IInitialiseGSTView view;
    private InitialiseGSTInteractor interactor;

    public InitialiseGSTPresenter(IInitialiseGSTView view) {
        this.view = view;
        interactor = new InitialiseGSTInteractor();
    }

    @Override
    public void addGSTAccount(int organizationId, String contactPersonName, String tradeName, String gstin, String gstUserName, String email, String mobile, String state) {
        // displayLoading must come before the interactor call, because validation failures call
        // back synchronously; in the reverse order hideLoading would run first and leave the
        // indicator showing.
        view.displayLoading();
        interactor.addGSTAccount(this, organizationId, contactPersonName, tradeName, gstin, gstUserName, email, mobile, state);

    }

    @Override
    public void getListOfGSTAccountLinked() {
        view.displayLoading();
        interactor.getListOfGSTAccountLinked(this);
    }

    @Override
    public void linkGSTAccount(String contactPersonName, String tradeName, String gstin,
                               String gstUserName, String email, String mobile, String panNumber, String state) {
        view.displayLoading();
        interactor.linkGSTAccount(this, contactPersonName, tradeName, gstin, gstUserName, email, mobile, panNumber, state);
    }

    @Override
    public void listOfLinkedAccount(List<UserGSTAccountDetails> userGSTAccountDetailsList) {
        view.hideLoading();
        view.listOfLinkedAccount(userGSTAccountDetailsList);
    }

    @Override
    public void gstAccountNotFound() {
        view.hideLoading();
        view.gstAccountNotFound();
    }

    @Override
    public void failedToFetchLinkedAccount(APIError apiError) {
        view.hideLoading();
        view.failedToFetchLinkedAccount(apiError);
    }

    @Override
    public void failedToLinkAccount(APIError apiError) {
        view.hideLoading();
        view.failedToLinkAccount(apiError);
    }

    @Override
    public void accountLinkedSuccessfully() {
        view.hideLoading();
        view.accountLinkedSuccessfully();
    }

    @Override
    public void failedToAddAccount(APIError apiError) {
        view.hideLoading();
        view.failedToAddAccount(apiError);
    }

    @Override
    public void accountAddedSuccessfully() {
        view.hideLoading();
        view.accountAddedSuccessfully();
    }
}
