/*
 * Checks customer input and sends create-customer and OTP-validation requests through
 * CustomerService, reporting outcomes to the OnCustomerResponse callback it is given.
 * createCustomer skips all work for status 1, validates contact details and names for a new
 * customer (status 0 with no id), then sends either the existing id or the contact details with
 * names. The reply's success flag and keys choose between verifyCustomer, onCustomerVerified and
 * onFailed; parse errors give a generic retry message and transport failures give a network error.
 * validateCustomer rejects a blank OTP locally and otherwise treats success 1 as verified.
 */
package com.valredex.payments.main.model.customer;

import android.text.TextUtils;

import com.valredex.payments.model.Customer;
import com.valredex.payments.utility.ErrorUtils;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.CustomerService;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no fields; each call builds its own RequestBuilder, CustomerService and response callback.
 */
class CustomerInteractor implements ICustomerInteractor {


    @Override
    public void createCustomer(final OnCustomerResponse onCustomerResponse, Customer customer, String regionCode, String countryCode) {
        // Status 1 returns at once as verified, with no validation and no request.
        if (customer.getStatus() == 1) {
            onCustomerResponse.onCustomerVerified();
            return;
        }
        // Only the status-0 branch below tightens this to the region's exact length; for other
        // statuses without an id, any non-empty phone selects the phone field.
        boolean phoneValid = !customer.getPhoneNumber().isEmpty();
        if (customer.getStatus() == 0 && TextUtils.isEmpty(customer.getCustomerId())) {
            try {
                // expected phone number length is the digit count of the region's example number
                PhoneNumberUtil phoneNumberUtil=PhoneNumberUtil.getInstance();
                PhoneNumber exampleNumber=phoneNumberUtil.getExampleNumber(regionCode);
                long nationalNumber=exampleNumber.getNationalNumber();
                // log10 + 1 counts the digits: an example national number of 1234567890 gives
                // log10 of about 9.09, plus 1 is 10.09, and the cast makes it 10.
                int numberOfDigits = (int) (Math.log10(nationalNumber) + 1);
                // Fails only when both checks fail: with 10 expected digits, the phone 98765 plus
                // a valid email passes, and the email is then what gets sent.
                if (customer.getPhoneNumber().length() != numberOfDigits && !Utility.isValidEmail(customer.getEmail())) {
                    onCustomerResponse.onFailed(ErrorUtils.customError("Please enter valid email or mobile number"));
                    return;
                }
                phoneValid = phoneValid && customer.getPhoneNumber().length() == numberOfDigits;
            } catch (Exception ne) {
                ne.printStackTrace();
                // Any failure here, such as an unknown region, is reported as a failure.
                onCustomerResponse.onFailed(ErrorUtils.customError("Please enter valid email or mobile number"));
                return;
            }
            // trim makes whitespace-only names count as empty; name errors appear only after the
            // contact check passes.
            if (TextUtils.isEmpty(customer.getFirstName().trim())) {
                onCustomerResponse.onFailed(ErrorUtils.customError("Please enter first name"));
                return;
            }
            if (TextUtils.isEmpty(customer.getLastName().trim())) {
                onCustomerResponse.onFailed(ErrorUtils.customError("Please enter last name"));
                return;
            }
        }
        JsonObject jsonObject = new JsonObject();
        // Any non-empty id sends only the id, whatever the status; status 2 sends the id even when
        // it is empty.
        if (customer.getStatus() == 2 || !TextUtils.isEmpty(customer.getCustomerId())) {
            jsonObject.addProperty("customerId", customer.getCustomerId());
        } else {
            // A valid phone is preferred over the email; it is always sent with the IN prefix,
            // whatever regionCode is.
            if (phoneValid)
                jsonObject.addProperty("phoneNumber","IN"+ customer.getPhoneNumber());
            else
                jsonObject.addProperty("email", customer.getEmail());
            // Names go out as entered; the trim above serves only the emptiness check.
            jsonObject.addProperty("firstName", customer.getFirstName());
            jsonObject.addProperty("lastName", customer.getLastName());
        }
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        new CustomerService().createCustomer(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit leaves body() null for non-2xx replies, so those replies, like
                    // unparseable text, throw here and end in the generic error below.
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    if (jsonObject.getInt("success") == 1) {
                            // The presence of the message key, not its text, chooses the branch:
                            // with it, the customerId nested under response goes to
                            // verifyCustomer.
                            if (jsonObject.has("message")) {
                                    JSONObject jsonObject1 = jsonObject.getJSONObject("response");
                                    onCustomerResponse.verifyCustomer(jsonObject1.getString("customerId"));
                            } else {
                                onCustomerResponse.onCustomerVerified();
                            }
                    } else {
                        // messageDetails is preferred and passed on as raw JSON text; if neither
                        // it nor message exists, getString throws and the generic error is sent.
                        if (jsonObject.has("messageDetails")) {
                            onCustomerResponse.onFailed(ErrorUtils.customError(jsonObject.getJSONObject("messageDetails").toString()));
                        } else
                            onCustomerResponse.onFailed(ErrorUtils.customError(jsonObject.getString("message")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onCustomerResponse.onFailed(ErrorUtils.customError("Error Occurred \nPlease try again "));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                // Transport failures, such as no connection, get the network error, which is kept
                // apart from server-reported errors.
                onCustomerResponse.onFailed(ErrorUtils.networkError());
            }
        });
    }

    @Override
    public void validateCustomer(final OnCustomerResponse onCustomerResponse, String customerId, String otpCode) {
        // A blank or whitespace-only OTP is rejected without a request; customerId is sent
        // unchecked.
        if (otpCode.trim().isEmpty()) {
            onCustomerResponse.onFailed(ErrorUtils.customError("Please enter valid otp"));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("otp", otpCode);
        jsonObject.addProperty("customerId", customerId);
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.authKey();
        requestBuilder.addLastParameter(jsonObject.toString());

        new CustomerService().validateCustomer(requestBuilder.build(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().string());
                    // Any success value other than 1 reports the server's message.
                    if (jsonObject.getInt("success") == 1) {
                        onCustomerResponse.onCustomerVerified();
                    } else {
                        onCustomerResponse.onFailed(ErrorUtils.customError(jsonObject.getString("message")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onCustomerResponse.onFailed(ErrorUtils.customError("Error Occurred \nPlease try again "));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                onCustomerResponse.onFailed(ErrorUtils.networkError());
            }
        });
    }
}
