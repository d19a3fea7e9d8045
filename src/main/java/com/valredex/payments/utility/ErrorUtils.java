/*
 * Builds the APIError objects shown to the user: from the server's JSON reply, from a given
 * message, or for a lost connection. Each path sets a message, and the fallback texts come from
 * string resources read through the application instance.
 */
package com.valredex.payments.utility;

import android.text.TextUtils;

import com.valredex.payments.R;
import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.APIError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes an APIError from a server reply, a message of the app's own, or a failed connection.
 */
public final class ErrorUtils {

    /**
     * Reads "message" and "errorCode" of the server's envelope. A text that is not an envelope, or
     * one with no message, gives the generic error.
     */
    public static APIError parseError(String response) {
        APIError error = new APIError();
        try {
            JSONObject envelope = new JSONObject(response);
            // optString gives "" for a missing key. So {"errorCode":"E1"} keeps code E1 and gets
            // the generic message below.
            error.setMessage(envelope.optString("message", ""));
            error.setErrorCode(envelope.optString("errorCode", ""));
        } catch (JSONException | NullPointerException e) {
            error.setMessage("");
        }
        if (TextUtils.isEmpty(error.getMessage())) {
            error.setMessage(ValredexApplication.getInstance().getString(R.string.error_occurred));
        }
        return error;
    }

    public static APIError customError(String message) {
        APIError error = new APIError();
        // Only the message is set; the error code is left as APIError has it.
        error.setMessage(message);
        return error;
    }

    public static APIError networkError() {
        return customError(ValredexApplication.getInstance().getString(R.string.network_issue));
    }

    /**
     * Throwing here keeps the class static-only, even against a reflective call.
     */
    private ErrorUtils() {
        throw new AssertionError("No instances.");
    }
}
