/*
 * Carries out the success dialog's work: it decrements local variant stock from the current cart
 * and sends receipt requests to the payment service. Both receipt methods validate the contact
 * details the same way. They accept the request when either the mobile number has the region's
 * expected digit count or the email is valid. They then build an authenticated request and report
 * back only through the listener: asynchronously from the network callback, or synchronously when
 * validation fails. No state is kept between calls.
 */
package com.valredex.payments.customview.dialogs.success;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.products.varaint.VariantDataSource;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.model.cart.CartContract;
import com.valredex.payments.model.cart.CartProduct;
import com.valredex.payments.model.cart.ICartItem;
import com.valredex.payments.utility.Logger;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.PaymentService;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SuccessDialogInteractor implements ISuccessDialogInteractor {
    @Override
    public void updateInventory() {
        if (UserSettings.getInstance().isInventoryEnabled()){
            // Runs only when inventory tracking is enabled. It lowers the priority of the calling
            // thread itself, and the priority stays lowered after this returns, so callers should
            // run it on a worker thread rather than the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            //update product variant inventory count
            List<ICartItem> cartItemList = CartContract.getCartItems();
            for (ICartItem item : cartItemList) {
                // Only CartProduct items carry stock; other cart items are skipped.
                if (item instanceof CartProduct) {
                    CartProduct cartProduct = (CartProduct) item;
                    // New stock is the stored available quantity minus the quantity in the cart:
                    // 10 available and 3 sold gives 7. Nothing clamps the result, so selling more
                    // than is available stores a negative count.
                    double newQty = cartProduct.getAvailableQuantity() - cartProduct.getQuantity();
                    VariantDataSource.getInstance(ValredexApplication.getInstance())
                            .updateInventory(newQty, cartProduct.getVariantId());
                }

            }
        }
    }

    @Override
    public void sendReceipt(final ISuccessDialogResponseListener listener, String mobileNumber, String countryCode, String regionCode, String emailId, String paymentId, String referenceNumber) {
        // The expected mobile length is the digit count of the library's example national number
        // for the region. A national number of 2015550123 gives log10 of about 9.30; plus one is
        // 10.30, truncated to 10. regionCode must be a region the library has an example number
        // for.
        int mobileLength =
                (int) (Math.log10(PhoneNumberUtil.getInstance().getExampleNumber(regionCode)
                        .getNationalNumber()) + 1);
        // Fails only when both contacts are unusable; one valid email or one correctly sized
        // number is enough to proceed.
        if (mobileNumber.length() != mobileLength &&
                !Utility.isValidEmail(emailId)) {
            listener.onFailure("Please enter valid email address or mobile number");
        } else {
            JsonObject params = new JsonObject();
            // Each contact is added only if it passes its own check, so the request may carry an
            // email, a mobile number or both; the mobile number is sent with the country code
            // prefixed.
            if (Utility.isValidEmail(emailId)) params.addProperty("email", emailId);
            if(mobileNumber.length() == mobileLength) params.addProperty("mobile",countryCode +mobileNumber);
            params.addProperty("paymentId", paymentId);
            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addLastParameter(params.toString());
            PaymentService paymentService = new PaymentService();
            paymentService.sendReceipt(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try{
                        // A missing or non-JSON body, or a missing success key, throws here and is
                        // reported as Network Error.
                        JSONObject j  = new JSONObject(response.body().string());
                        if (j.getInt("success") == 1){
                            listener.onSuccess("Receipt sent successfully");
                        } else {
                            listener.onFailure(j.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailure("Network Error");
                        Logger.v("TAG", "ERROR "+ e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.onFailure("Network Error");
                }
            });
        }

    }


    @Override
    public void printReceipt(final ISuccessDialogResponseListener listenerPrint, String mobileNumber, String countryCode, String regionCode, String emailId, String paymentId, String referenceNumber) {
        int mobileLength =
                (int) (Math.log10(PhoneNumberUtil.getInstance().getExampleNumber(regionCode)
                        .getNationalNumber()) + 1);
        if (mobileNumber.length() != mobileLength &&
                !Utility.isValidEmail(emailId)) {
            listenerPrint.onFailure("Please enter valid email address or mobile number");
        } else {
            // Invalid contacts become empty strings so that all three positional parameters are
            // always present, in the order payment id, email, mobile.
            emailId = Utility.isValidEmail(emailId) ? emailId : "";
            mobileNumber=mobileNumber.length() == mobileLength ? countryCode+mobileNumber : "";

            RequestBuilder builder = new RequestBuilder();
            builder.authKey();
            builder.addParameter(paymentId);
            builder.addParameter(emailId);
            builder.addLastParameter(mobileNumber);
            PaymentService paymentService = new PaymentService();
            paymentService.sendReceipt(builder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        JSONObject j  = new JSONObject(response.body().string());
                        if (j.getInt("success") == 1){
                            listenerPrint.onSuccess("Receipt sent successfully");
                        } else {
                            listenerPrint.onFailure(j.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listenerPrint.onFailure("Network Error");
                        Logger.v("TAG", "ERROR " + e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    t.printStackTrace();
                    listenerPrint.onFailure("Network Error");
                }
            });
        }

    }

}
