/*
 * Result callbacks the interactor invokes. They mirror IInitialiseGSTView without the loading
 * methods, so the presenter can hide loading and forward each result unchanged.
 */
package com.valredex.payments.gst.model.initialise_gst;

import com.valredex.payments.gst.model.data.UserGSTAccountDetails;
import com.valredex.payments.model.APIError;

import java.util.List;

interface IResponseListener {

    void listOfLinkedAccount(List<UserGSTAccountDetails> userGSTAccountDetailsList);

    void accountLinkedSuccessfully();

    void accountAddedSuccessfully();

    void gstAccountNotFound();

    void failedToFetchLinkedAccount(APIError apiError);

    void failedToLinkAccount(APIError apiError);

    void failedToAddAccount(APIError apiError);
}
