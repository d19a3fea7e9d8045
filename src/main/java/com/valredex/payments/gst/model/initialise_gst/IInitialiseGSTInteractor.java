/*
 * Declares the three GST account requests; each one reports its outcome to the IResponseListener
 * passed in rather than returning a value. Linking takes a PAN number, and adding takes an
 * organization id instead.
 */
package com.valredex.payments.gst.model.initialise_gst;

interface IInitialiseGSTInteractor {

    void getListOfGSTAccountLinked(IResponseListener responseListener);

    void linkGSTAccount(IResponseListener responseListener, String contactPersonName, String tradeName, String gstin,
                        String gstUserName, String email, String mobile, String panNumber, String state);

    void addGSTAccount(IResponseListener responseListener, int organizationId, String contactPersonName, String tradeName, String gstin,
                        String gstUserName, String email, String mobile, String state);
}
