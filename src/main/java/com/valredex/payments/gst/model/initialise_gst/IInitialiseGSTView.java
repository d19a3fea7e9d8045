/*
 * Screen-side callbacks for the GST account setup flow: a pair of loading methods plus a success
 * and a failure method for each request. gstAccountNotFound stands for a successful fetch that
 * returned no accounts.
 */
package com.valredex.payments.gst.model.initialise_gst;

import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.model.APIError;

import java.util.List;

public interface IInitialiseGSTView {

    void listOfLinkedAccount(List<UserGSTAccountDetails> userGSTAccountDetailsList);

    void accountLinkedSuccessfully();

    void accountAddedSuccessfully();

    void gstAccountNotFound();

    void failedToFetchLinkedAccount(APIError apiError);

    void failedToLinkAccount(APIError apiError);

    void failedToAddAccount(APIError apiError);

    void displayLoading();

    void hideLoading();
}
