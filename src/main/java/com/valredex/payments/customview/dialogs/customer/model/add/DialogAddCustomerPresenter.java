/*
 * Validates the add-customer form, sends the OTP and add requests through CustomerService, and
 * reports back through IDialogAddCustomerView. requestOTP and addCustomer are independent calls.
 * Each builds a JSON body, wraps it with build() and shows loading; its callback hides loading and
 * ends in exactly one view call. The only shared state is view, which dispose() clears so that
 * late replies are dropped. On a successful add, the new customer is written to CustomerDataSource
 * before the view is told.
 */
package com.valredex.payments.customview.dialogs.customer.model.add;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.customers.CustomerDataSource;
import com.valredex.payments.model.Customer;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.networking.CustomerService;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a customer in two steps: POST customer/validateotp sends an OTP to the mobile number, and
 * POST customer/add creates the customer with that OTP. The added customer is kept in the local
 * customer table.
 */
public class DialogAddCustomerPresenter implements IDialogAddCustomerPresenter {

    /**
     * Cleared by dispose(). Every callback checks it first because a reply may arrive after the
     * dialog is gone.
     */
    private IDialogAddCustomerView view;

    public DialogAddCustomerPresenter(IDialogAddCustomerView view) {
        this.view = view;
    }

    @Override
    public void requestOTP(String mobileNumber, String callingCode, String countryCode) {
        // A blank number is reported without a network call or loading. callingCode and
        // countryCode are sent unchecked.
        if (TextUtils.isEmpty(mobileNumber.trim())) {
            view.onFailure(ErrorUtils.customError("Please enter valid mobile number"));
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", mobileNumber.trim());
        body.addProperty("callingCode", callingCode);
        body.addProperty("countryCode", countryCode);

        view.showLoading();
        new CustomerService().requestOTP(build(body), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (view == null) return;
                view.hideLoading();
                try {
                    // Retrofit gives a null body for a non-2xx status. That NullPointerException,
                    // bad JSON or a missing success key all fall to the catch and produce the
                    // generic message.
                    JSONObject reply = new JSONObject(response.body().string());
                    if (reply.getInt("success") == 1) {
                        view.onOTPSent();
                    } else {
                        // Any other success value passes the whole reply text to
                        // ErrorUtils.parseError for the message.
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
        });
    }

    @Override
    public void addCustomer(String firstName, String middleName, String lastName, String email, String mobileNumber,
                            String callingCode, String countryCode, String otp) {
        // The checks run in this order and stop at the first blank field, so a form missing both
        // the number and the OTP reports only the number. Last name and email are not checked but
        // are trimmed, so they must not be null.
        if (TextUtils.isEmpty(mobileNumber.trim())) {
            view.onFailure(ErrorUtils.customError("Please enter valid mobile number"));
            return;
        }
        if (TextUtils.isEmpty(firstName.trim())) {
            view.onFailure(ErrorUtils.customError("Please enter first name"));
            return;
        }
        if (TextUtils.isEmpty(otp.trim())) {
            view.onFailure(ErrorUtils.customError("Please enter valid otp"));
            return;
        }
        // The customer is final so the callback can fill in its id and status after the add
        // succeeds. middleName is sent but not stored on it.
        final Customer customer = new Customer();
        customer.setFirstName(firstName.trim());
        customer.setLastName(lastName.trim());
        customer.setEmail(email.trim());
        customer.setPhoneNumber(mobileNumber.trim());

        JsonObject body = new JsonObject();
        body.addProperty("firstName", customer.getFirstName());
        body.addProperty("middleName", middleName);
        body.addProperty("lastName", customer.getLastName());
        body.addProperty("email", customer.getEmail());
        body.addProperty("phoneNumber", customer.getPhoneNumber());
        body.addProperty("callingCode", callingCode);
        body.addProperty("countryCode", countryCode);
        body.addProperty("otp", otp.trim());

        view.showLoading();
        new CustomerService().addCustomer(build(body), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (view == null) return;
                view.hideLoading();
                try {
                    JSONObject reply = new JSONObject(response.body().string());
                    if (reply.getInt("success") == 1) {
                        JSONObject added = reply.getJSONObject("response");
                        // The id is read from "id", otherwise from "customerId", otherwise it is
                        // empty. For example, a response of {"customerId":"42"} gives "42".
                        customer.setCustomerId(added.optString("id", added.optString("customerId")));
                        customer.setStatus(1);
                        // The customer is saved locally before the view hears of it. If saving
                        // throws, the view gets the generic error instead of onCustomerAdded.
                        CustomerDataSource.getInstance(ValredexApplication.getInstance()).saveCustomer(customer, 1);
                        view.onCustomerAdded(customer);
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
        });
    }

    /**
     * Shared by both requests. The JSON body text is added as the last parameter after the auth
     * key, and the built string is what CustomerService receives.
     */
    private static String build(JsonObject body) {
        return new RequestBuilder().authKey().addLastParameter(body.toString()).build();
    }

    @Override
    public void dispose() {
        view = null;
    }
}
