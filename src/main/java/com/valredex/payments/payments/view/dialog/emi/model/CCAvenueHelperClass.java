/*
 * Validates the card and EMI plan details collected in the dialog, then builds a CCAvenue form
 * request and posts it on a background thread. getAuthenticationRequestFromCCAvenue stores the
 * params and key in fields, then either reports the first missing or invalid field through the
 * listener or starts a RenderView task. The task RSA-encrypts the card fields into enc_val,
 * assembles the form body and sends it with ServiceHandler to RSAUtility.TRANSACTION_URL. It keeps
 * the body and the HTML reply in the outer fields. On the main thread it then calls failed with a
 * message, or authenticationRequestSuccessful with the HTML and the body that produced it.
 */
package com.valredex.payments.payments.view.dialog.emi.model;

import android.os.AsyncTask;
import android.util.Log;

import com.valredex.payments.utility.EMIUtils;

import java.net.URLEncoder;

/**
 * To get authentication request from CCAvenue using pre-calculated card details and EMI plan details.
 */
public class CCAvenueHelperClass {
    private String TAG = getClass().getSimpleName();
    /**
     * Base64 RSA public key, set on each call and read later by the background task, so it always
     * reflects the latest call.
     */
    private String encryptionKey = "";
    /**
     * Form body of the last request, without its trailing '&'; it is handed to the success
     * callback along with the reply.
     */
    private String postParams = "";
    private String htmlResponse = "";
    private ICCAvenueListener listener;
    private AvenuesParams avenuesParams;

    public CCAvenueHelperClass(ICCAvenueListener listener) {
        this.listener = listener;
    }

    /**
     * To get authentication request from CCAvenue using pre-calculated card details and EMI plan details.
     *
     * @param params  {@link AvenuesParams}
     * @param encRSAK RSA encryption Key
     */
    public void getAuthenticationRequestFromCCAvenue(AvenuesParams params, String encRSAK) {
        avenuesParams = params;
        encryptionKey = encRSAK;
        // The checks run in this order and only the first failing one is reported; the network
        // task starts only when every check passes.
        if (avenuesParams.getBankName().isEmpty()) {
            listener.failed("Please select bank.");
        } else if (avenuesParams.getEmi_plan_id().isEmpty()) {
            listener.failed("Please select an EMI option.");
        } else if (avenuesParams.getEmi_tenure().isEmpty()) {
            listener.failed("Please select an EMI option.");
        } else if (avenuesParams.getCardNumber().isEmpty()) {
            listener.failed("Please enter card number.");
        } else if (!avenuesParams.getCardNumber().isEmpty() && (avenuesParams.getCardNumber().length() < 16)) {
            listener.failed("Please enter valid card number.");
        } else if (avenuesParams.getExpiryMonth().isEmpty()) {
            listener.failed("Please select expiry month.");
        } else if (avenuesParams.getExpiryYear().isEmpty()) {
            listener.failed("Please select expiry year.");
        } else if (avenuesParams.getCvv().isEmpty()) {
            listener.failed("Please enter CVV number.");
        } else {
            new RenderView().execute();
        }
    }

    /**
     * This class would initiate the authentication process.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        private String errorMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            Log.e(TAG, "doInBackground");
            try {
                /* Adding card detail params */
                ServiceHandler serviceHandler = new ServiceHandler();
                // Each addToPostParams call appends "key=value&" and skips null values, e.g. CVV
                // 123 and amount 500 give "cvv_number=123&amount=500&".
                StringBuilder cardDetailParams = new StringBuilder("");
                cardDetailParams.append(RSAUtility.addToPostParams("cvv_number", avenuesParams.getCvv()));
                cardDetailParams.append(RSAUtility.addToPostParams("amount", avenuesParams.getAmount()));
                cardDetailParams.append(RSAUtility.addToPostParams("currency", avenuesParams.getCurrency()));
                cardDetailParams.append(RSAUtility.addToPostParams("card_number", avenuesParams.getCardNumber()));
                cardDetailParams.append(RSAUtility.addToPostParams("expiry_year", avenuesParams.getExpiryYear()));
                cardDetailParams.append(RSAUtility.addToPostParams("expiry_month", avenuesParams.getExpiryMonth()));
                // The substring drops the final '&', giving "cvv_number=123&amount=500" style
                // text. The CVV was checked non-empty, so the builder is never empty here.
                String encVal = RSAUtility.encrypt(cardDetailParams.substring(0, cardDetailParams.length() - 1), encryptionKey);
                /* Adding all POST params */
                StringBuilder postParams = new StringBuilder();
                postParams.append(RSAUtility.addToPostParams("access_code", RSAUtility.ACCESS_CODE));
                // The redirect and cancel URLs both point at the same callback URL.
                postParams.append(RSAUtility.addToPostParams("redirect_url", avenuesParams.getCallbackURL()));
                postParams.append(RSAUtility.addToPostParams("cancel_url", avenuesParams.getCallbackURL()));
                postParams.append(RSAUtility.addToPostParams("payment_option", RSAUtility.PAYMENT_OPTION));
                postParams.append(RSAUtility.addToPostParams("card_type", RSAUtility.CARD_TYPE));
                postParams.append(RSAUtility.addToPostParams("order_id", avenuesParams.getOrderId()));
                postParams.append(RSAUtility.addToPostParams("data_accept", "Y"));
                postParams.append(RSAUtility.addToPostParams("card_name", String.valueOf(EMIUtils.CardType.detectTypeOfCard(avenuesParams.getCardNumber()))));
                postParams.append(RSAUtility.addToPostParams("merchant_id", RSAUtility.MERCHANT_ID));
                // Base64.DEFAULT output can hold '+', '/', '=' and line breaks, which would break
                // the key=value& form syntax unless URL-encoded.
                postParams.append(RSAUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));
                postParams.append(RSAUtility.addToPostParams("emi_plan_id", avenuesParams.getEmi_plan_id()));
                postParams.append(RSAUtility.addToPostParams("emi_tenure_id", avenuesParams.getEmi_tenure()));
                // This writes the outer field, not the local builder of the same name, so
                // onPostExecute can pass the body to the listener.
                CCAvenueHelperClass.this.postParams = postParams.substring(0, (postParams.length() - 1));
                /* Getting HTML Auth. response*/
                htmlResponse = serviceHandler.makeServerCall(RSAUtility.TRANSACTION_URL, CCAvenueHelperClass.this.postParams);
                Log.w(TAG, "htmlResponse : " + htmlResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // The message is kept here and reported once by onPostExecute on the main thread.
                errorMessage = "Error fetching data from server";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.e(TAG, "onPostExecute");
            try {
                // An errorMessage from the background step wins. Otherwise a non-empty reply is
                // split by whether its text contains "errorMessage", and a null or empty reply
                // gets the generic message.
                if (errorMessage != null) {
                    listener.failed(errorMessage);
                } else if ((htmlResponse != null) && (!htmlResponse.equalsIgnoreCase(""))) {
                    if (htmlResponse.contains("errorMessage")) {
                        // The whole HTML reply is passed on as the failure message.
                        listener.failed(htmlResponse);
                    } else {
                        listener.authenticationRequestSuccessful(htmlResponse, postParams);
                    }
                } else {
                    listener.failed("There seems to be some issue. Please try after sometime.");
                }
            } catch (Exception e) {
                // If a listener call throws, failed is called again with the exception text.
                listener.failed(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Interface that triggers callbacks to respective activity.
     */
    public interface ICCAvenueListener {
        /**
         * @param htmlResponse (String) Server HTML response
         * @param postParams   (String) POST parameters
         */
        void authenticationRequestSuccessful(String htmlResponse, String postParams);

        /**
         * @param msg (String) To display error on failure
         */
        void failed(String msg);
    }
}
