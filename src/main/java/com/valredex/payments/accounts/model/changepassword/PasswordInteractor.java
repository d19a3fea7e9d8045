/*
 * Checks a password change locally and, once every check passes, sends it to the server through
 * UserService, reporting the result to an OnPasswordChangedListener. The checks run in a fixed
 * order and only the first failing one reports its error. Local failures call back synchronously,
 * before changePassword returns; the server's answer arrives later through the Retrofit callback.
 */
package com.valredex.payments.accounts.model.changepassword;

import android.text.TextUtils;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.R;
import com.valredex.payments.database.offline.transaction.OfflineTransactionDataSource;
import com.valredex.payments.database.preferences.SecurePreference;
import com.valredex.payments.model.OfflineTransactionModel;
import com.valredex.payments.utility.RequestBuilder;
import com.valredex.payments.utility.Utility;
import com.valredex.payments.utility.networking.UserService;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PasswordInteractor implements IPasswordInteractor {
    @Override
    public void changePassword(final OnPasswordChangedListener listener, String userId, String oldPassword, String newPassword, final String confirmPassword) {
        // The change is refused while the signed-in user still has offline transactions, before
        // any password field is looked at.
        if(checkOfflineTransactionPresent()){
            listener.onError(ValredexApplication.getInstance().getString(R.string.unsynced_transactions));
        }else {
        if (TextUtils.isEmpty(oldPassword)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_current_password));
        } else if (!new SecurePreference().getString("password", "").equalsIgnoreCase(oldPassword)) {
            // Reached only with a non-empty old password, which must match the value stored under
            // "password" in SecurePreference.
            listener.onError(ValredexApplication.getInstance().getString(R.string.error_current_password));
        } else if (newPassword.length() == 0) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.enter_new_password));
        } else if (!(newPassword.length() >= 7 && Utility.isValidPassword(newPassword))) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.password_validation_text));
        } else if (!newPassword.equals(confirmPassword)) {
            listener.onError(ValredexApplication.getInstance().getString(R.string.password_does_not_match));
        } else {
            UserService userService = new UserService();
            JsonObject jsonObject = new JsonObject();
            // confirmPassword is sent as the new password, which is equivalent here because the
            // equality check above has passed.
            jsonObject.addProperty("newPassword", confirmPassword);
            jsonObject.addProperty("currentPassword", oldPassword);
            RequestBuilder requestBuilder = new RequestBuilder();
            // The request is built from the user id followed by the JSON text as the last
            // parameter.
            requestBuilder.addParameter(userId);
            requestBuilder.addLastParameter(jsonObject.toString());
            userService.changePassword(requestBuilder.build(), new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // The body must be JSON with an integer "success"; 1 reports success, and
                        // any other value passes the server's "message" to the listener.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        int success = jsonObject.getInt("success");
                        if (success == 1) {
                            listener.onSuccess();
                        } else {
                            listener.onError(jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        // A missing body, unparsable JSON or an absent field all end here with the
                        // generic error text.
                        listener.onError(ValredexApplication.getInstance().getString(R.string.error_occurred));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures, such as no connection, report the network-issue text
                    // rather than a server message.
                    listener.onError(ValredexApplication.getInstance().getString(R.string.network_issue));
                }

            });
     }
    }

    }

    /**
     * Reads this user's offline transactions on an io thread and waits for the answer.
     */
    private boolean checkOfflineTransactionPresent() {
        // Blocks until the data source emits its first list for the signed-in user's id; any
        // non-empty list counts as transactions present.
        List<OfflineTransactionModel> offlineTransactionModels = OfflineTransactionDataSource.getInstance(ValredexApplication.getInstance())
                .getTransactionForUser(ValredexApplication.getInstance().getSignedInUser().getId())
                .toBlocking().first();
        return offlineTransactionModels != null && offlineTransactionModels.size() > 0;
    }
}
