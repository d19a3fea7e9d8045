/*
 * Checks a redemption. Both overloads build a JSON body with the phone number and amount, and the
 * second also adds the OTP. Each shows loading and sends the body through CustomerService. Each
 * request gets its own RedemptionCallback, whose flag decides whether a top-level message means
 * asking for the OTP or is ignored. view is the only shared state, and dispose() clears it so that
 * late replies are dropped.
 */
package com.valredex.payments.customview.dialogs.customer.model.info;

import com.google.gson.JsonObject;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.CustomerService;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks POST payment/points/redemption how many of the customer's points can be redeemed on an
 * amount. The reply holds redeem_points and discount_value; a top-level message means an OTP was
 * sent to the customer, who confirms by the same request with the OTP added.
 */
public class DialogCustomerInfoPresenter implements IDialogCustomerInfoPresenter {

    private IDialogCustomerInfoView view;

    public DialogCustomerInfoPresenter(IDialogCustomerInfoView view) {
        this.view = view;
    }

    @Override
    public void fetchCustomerRedeemPoints(String phoneNumber, String amount) {
        // The phone number and amount are sent as given, unchecked and untrimmed.
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phoneNumber);
        body.addProperty("amount", amount);
        view.showLoading();
        // True here, so the reply may stop at the OTP step.
        new CustomerService().redeemLoyaltyPoints(build(body), new RedemptionCallback(true));
    }

    @Override
    public void fetchCustomerRedeemPoints(String phoneNumber, String amount, String otp) {
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phoneNumber);
        body.addProperty("amount", amount);
        body.addProperty("otp", otp);
        view.showLoading();
        // False here: with the OTP given, any successful reply is taken as the final result.
        new CustomerService().redeemLoyaltyPoints(build(body), new RedemptionCallback(false));
    }

    private static String build(JsonObject body) {
        return new RequestBuilder().authKey().addLastParameter(body.toString()).build();
    }

    @Override
    public void dispose() {
        view = null;
    }

    private class RedemptionCallback implements Callback<ResponseBody> {

        /**
         * False once the OTP has been given, so a reply is then always the final one.
         */
        private final boolean otpMayBeAsked;

        RedemptionCallback(boolean otpMayBeAsked) {
            this.otpMayBeAsked = otpMayBeAsked;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            if (view == null) return;
            view.hideLoading();
            try {
                // A null body on an HTTP error, bad JSON or a missing key all end in the catch
                // with the generic message.
                JSONObject reply = new JSONObject(response.body().string());
                if (reply.getInt("success") == 1) {
                    JSONObject redemption = reply.getJSONObject("response");
                    // redeem_points is read as a double. A missing response or redeem_points, or a
                    // missing discount_value on the final path, throws and lands in the catch.
                    double points = redemption.getDouble("redeem_points");
                    // The OTP screen gets the points cut to an int, so 12.7 becomes 12. On the
                    // final path, any message is ignored.
                    if (otpMayBeAsked && reply.has("message")) {
                        view.showOTPScreen((int) points);
                    } else {
                        view.onCustomerRedeemPointsFetched(points, redemption.getString("discount_value"));
                    }
                } else {
                    view.onFailure(ErrorUtils.parseError(reply.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
                view.onFailure(ErrorUtils.customError("Error Occurred \nPlease try again "));
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            if (view == null) return;
            view.hideLoading();
            view.onFailure(ErrorUtils.networkError());
        }
    }
}
