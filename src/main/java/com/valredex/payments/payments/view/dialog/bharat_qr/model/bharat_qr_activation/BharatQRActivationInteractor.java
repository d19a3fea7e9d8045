/*
 * Validates a merchant's entity type, PAN, Aadhaar and optional GSTIN for Bharat QR activation,
 * then sends them to the activation service together with the signed-in user's name, mobile number
 * and username and the merchant's company name. The first check that fails is reported through the
 * listener, and no network call is made. When the server returns a success flag of 1, the returned
 * setting value is stored in the "BharatQRStatus" shared preferences before the listener hears of
 * success. Server refusals, parse errors and transport errors all reach the listener as an
 * APIError through activationFailed.
 */
package com.valredex.payments.payments.view.dialog.bharat_qr.model.bharat_qr_activation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.gst.utility.GSTUtility;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.PaymentService;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BharatQRActivationInteractor implements IBharatQRActivationInteractor{


    /**
     * Application context taken at construction; it is used only to read the localized validation
     * messages.
     */
    Context context;
    BharatQRActivationInteractor() {
        context = ValredexApplication.getInstance();
    }

    @Override
    public void requestForActivation(final IBharatQRActivationResponseListener listener, String panNumber, String aadhaarNumber,String entityType,String gstNumber) {

        // "-1" is the value treated as no entity type chosen, and it gets the select-entity-type
        // message.
        if (entityType.equals("-1")) {
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.select_entity_type)));
        }else if (TextUtils.isEmpty(panNumber.trim())) {
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.enter_pan_number)));
        } else if (!TextUtils.isEmpty(panNumber.trim()) && !Utility.isValidPanNumber(panNumber)){
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.invalid_pan_number)));
        } else if (TextUtils.isEmpty(aadhaarNumber.trim())) {
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.enter_aadhaar_number)));
        } else if (!TextUtils.isEmpty(aadhaarNumber.trim()) && aadhaarNumber.trim().length() != 12){
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.invalid_aadhaar_number)));
        } else if (!gstNumber.trim().isEmpty() && !GSTUtility.isGSTINValid(gstNumber.trim())){
            listener.activationFailed(ErrorUtils.customError(context.getString(R.string.invalid_gstin)));
        } else {

            try {
                // Each field becomes a {paramName, paramValue} object, appended in this order:
                // NAME, MOB_NUMBER, EMAIL, BRAND_NAME, ENTITY_TYPE, MERCHANT_PAN, MERCHANT_AADHAR,
                // then GSTIN when present.
                JSONArray objParameters = new JSONArray();
                JSONObject objName = new JSONObject();
                objName.put("paramName", "NAME");
                // First and last name are joined with a single space.
                objName.put("paramValue", ValredexApplication.getInstance().getSignedInUser().getUserFirstName()+" "+ValredexApplication.getInstance().getSignedInUser().getUserLastName());
                objParameters.put(objName);
                JSONObject objContact = new JSONObject();
                objContact.put("paramName", "MOB_NUMBER");
                objContact.put("paramValue", ValredexApplication.getInstance().getSignedInUser().getUserMobileNumber());
                objParameters.put(objContact);
                JSONObject objMerchantEmail = new JSONObject();
                objMerchantEmail.put("paramName", "EMAIL");
                objMerchantEmail.put("paramValue", ValredexApplication.getInstance().getSignedInUser().getUsername());
                objParameters.put(objMerchantEmail);
                JSONObject objBrandName = new JSONObject();
                objBrandName.put("paramName", "BRAND_NAME");
                objBrandName.put("paramValue", ValredexApplication.getInstance().getMerchant().getMerchantCompanyName());
                objParameters.put(objBrandName);
                JSONObject objEntityType = new JSONObject();
                objEntityType.put("paramName", "ENTITY_TYPE");
                objEntityType.put("paramValue", entityType);
                objParameters.put(objEntityType);
                JSONObject objPanNumber = new JSONObject();
                objPanNumber.put("paramName", "MERCHANT_PAN");
                objPanNumber.put("paramValue", panNumber);
                objParameters.put(objPanNumber);
                JSONObject objAadhaarNumber = new JSONObject();
                objAadhaarNumber.put("paramName", "MERCHANT_AADHAR");
                objAadhaarNumber.put("paramValue", aadhaarNumber);
                objParameters.put(objAadhaarNumber);
                // This test uses the untrimmed value, so a whitespace-only GSTIN, which passed the
                // optional check above, is still added here as given.
                if(!gstNumber.isEmpty()) {
                    JSONObject objGstNumber = new JSONObject();
                    objGstNumber.put("paramName", "GSTIN");
                    objGstNumber.put("paramValue", gstNumber);
                    objParameters.put(objGstNumber);
                }

                // The request body takes the shape {"params":[...]}.
                JSONObject finalObject = new JSONObject();
                finalObject.put("params",objParameters);

                Log.d("BharatQRActivation","requestParams--"+objParameters.length());

                RequestBuilder requestBuilder = new RequestBuilder();
                // The auth key goes in first and the JSON text last; the request's parameter order
                // follows these calls.
                requestBuilder.authKey()
                        .addLastParameter(finalObject.toString());

                PaymentService paymentService = new PaymentService();
                paymentService.activateBharatQR(requestBuilder.build(), new Callback<ResponseBody>() {

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A missing body or non-JSON text throws here and is handled by the
                            // generic failure in the catch below.
                            JSONObject obj = new JSONObject(response.body().string());
                            if (obj.getInt("success") == 1) {
                                SharedPreferences sharedPreferences = ValredexApplication.getInstance().getSharedPreferences("BharatQRStatus", Context.MODE_PRIVATE);
                                // Stores the server's settingParamValue under
                                // bharatQrPaymentStatus. commit writes synchronously, so the value
                                // is saved before activationSuccess runs.
                                sharedPreferences.edit().putString("bharatQrPaymentStatus",obj.getJSONObject("response").getString("settingParamValue")).commit();
                                Log.d("response--","bharatQrPaymentStatus : "+obj.getJSONObject("response").getString("settingParamValue"));
                                listener.activationSuccess();
                            } else {
                                // On any success flag other than 1, the server's message field
                                // becomes the error text.
                                listener.activationFailed(ErrorUtils.customError(obj.getString("message")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.activationFailed(ErrorUtils.customError("Error occurred."));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        // Transport failures, such as no connection or a timeout, map to the
                        // network error rather than a custom message.
                        listener.activationFailed(ErrorUtils.networkError());
                    }
                });

            }catch (JSONException e){
                e.printStackTrace();
                listener.activationFailed(ErrorUtils.customError("Error occurred."));
            }
        }
    }


}
