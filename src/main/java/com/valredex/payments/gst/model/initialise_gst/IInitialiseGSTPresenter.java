/*
 * Declares the same three GST account requests as the interactor, minus the listener argument, for
 * the screen to call; results come back through IInitialiseGSTView.
 */
package com.valredex.payments.gst.model.initialise_gst;

interface IInitialiseGSTPresenter {

    void getListOfGSTAccountLinked();

    void linkGSTAccount(String contactPersonName, String tradeName, String gstin,
                        String gstUserName, String email, String mobile, String panNumber, String state);

    void addGSTAccount(int organizationId, String contactPersonName, String tradeName, String gstin,
                       String gstUserName, String email, String mobile, String state);
}
