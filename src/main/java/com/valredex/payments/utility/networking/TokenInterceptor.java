/*
 * Intercepts each request to keep the auth key inside requestParams current and to time the call
 * for analytics. Endpoints outside a fixed login and lookup list need a current key. When the key
 * is 50 minutes old or more, it is renewed through ServiceGenerator.refreshToken. The encrypted
 * requestParams is then decrypted, its first ####-separated field is replaced by the new key, and
 * the value is rebuilt with RequestBuilder. The result is written back into the query string or
 * form body. Any exception during this sends the original request unchanged.
 */
package com.valredex.payments.utility.networking;

import android.net.Uri;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.utility.RequestBuilder;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import pos.valredex.com.utility.EncryptionHelper;

class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request request = null;

        Uri uri = Uri.parse(original.url().toString());
        try {
            // The timer started here is closed by the track call after the response, so the event
            // measures the request's duration; analytics errors are only printed and never stop
            // the request.
            ValredexApplication.getInstance().getMixpanel().timeEvent("Response time for  " + original.method() + " " + uri.getLastPathSegment() + " API");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (isTokenNeededForEndpoint(original.url().toString())) {
                if (isTokenUsable()) {
                    //Token is still fresh, can go ahead with the request
                    request = original.newBuilder()
                            .build();
                } else {
                    //Token has expired, need to update. So the new request will be modified and then be proceeded on
                    String authKey = ServiceGenerator.refreshToken();
                    // A null key means the refresh failed, and the request then goes out with its
                    // old key.
                    if (authKey != null) {
                        if (original.method().equals("GET")) {
                            String url = original.url().toString();
                            // The URL is expected as base?requestParams=<value>&clientId=<id>.
                            // Splitting on "=" gives the part before the first "=", then the
                            // encoded value followed by "&clientId", then the client id. That is
                            // why urls[1] is cut at "&clientId" and urls[2] is reused as it is.
                            String[] urls = url.split("=");
                            String oldReqDecrypted = URLDecoder.decode(urls[1].split("&clientId")[0], "UTF-8");
                            oldReqDecrypted = EncryptionHelper.decryptKey(oldReqDecrypted).trim();
                            String[] reqParams = oldReqDecrypted.split("####");
                            // Position 0 holds the auth key, as in refreshToken; the remaining
                            // fields keep their order.
                            reqParams[0] = authKey;
                            //builds the string again
                            RequestBuilder requestBuilder = new RequestBuilder();
                            for (int i = 0; i < reqParams.length; i++) {
                                // Like refreshToken, the last field goes through addLastParameter,
                                // so the rebuilt string keeps the layout of the original.
                                if (i == reqParams.length - 1) {
                                    requestBuilder.addLastParameter(reqParams[i]);
                                } else {
                                    requestBuilder.addParameter(reqParams[i]);
                                }
                            }

                            request = original.newBuilder()
                                    .url(urls[0] + "=" + URLEncoder.encode(requestBuilder.build(), "utf-8") + "&clientId=" + urls[2])
                                    .build();

                        } else {
                            String encodedOldData = bodyToString(original);
                            // A body of "requestParams=<value>&clientId=<id>" splits into
                            // "requestParams=<value>" and "=<id>"; the second piece is appended
                            // after "&clientId" below to restore the client id field.
                            String[] encodedOldDataArray = encodedOldData.split("&clientId");
                            String oldRequest = EncryptionHelper.decryptKey(URLDecoder.decode(encodedOldDataArray[0].replace("requestParams=", ""), "UTF-8"));
                            String[] reqParams = oldRequest.split("####");
                            reqParams[0] = authKey;
                            //builds the string again
                            RequestBuilder requestBuilder = new RequestBuilder();
                            for (int i = 0; i < reqParams.length; i++) {
                                if (i == reqParams.length - 1) {
                                    requestBuilder.addLastParameter(reqParams[i]);
                                } else {
                                    requestBuilder.addParameter(reqParams[i]);
                                }
                            }
                            // The new body keeps the original content type, so the server still
                            // reads it as form data.
                            RequestBody newRequestBody =
                                    RequestBody.create(original.body().contentType(),
                                            "requestParams=" + URLEncoder.encode(requestBuilder.build(), "utf-8") + "&clientId" + encodedOldDataArray[1]);

                            request = original.newBuilder()
                                    .method(original.method(), newRequestBody)
                                    .build();
                        }
                    } else {
                        request = original.newBuilder()
                                .build();
                    }
                }
            } else {
                //Token not needed for this endpoint, can proceed on
                request = original.newBuilder()
                        .build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            request = original.newBuilder()
                    .build();
        }

        Response response = chain.proceed(request);
        try {
            ValredexApplication.getInstance().getMixpanel().track("Response time for  " + original.method() + " " + uri.getLastPathSegment() + " API");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Matching is by substring anywhere in the URL, so these login, registration and lookup paths
     * never trigger a refresh.
     */
    private boolean isTokenNeededForEndpoint(String url) {
        return !url.contains("user/login") &&
                !url.contains("user/register") &&
                !url.contains("user/coldlogin") &&
                !url.contains("user/forgotpassword") &&
                !url.contains("user/validateotp") &&
                !url.contains("masterdata/industries") &&
                !url.contains("state/index") &&
                !url.contains("area/index") &&
                !url.contains("city/index");
    }

    /**
     * Integer minutes since the key was created: 49 minutes 59 seconds gives 49, so the key is
     * still usable, while 50 minutes gives 50 and triggers a refresh.
     */
    private boolean isTokenUsable() {
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        return ((System.currentTimeMillis() - loggedInMerchant.getAuthKeyCreationTime()) / (1000 * 60)) < 50;
    }

    /**
     * Writes the request body into a buffer and reads it as UTF-8 text; on an IOException it
     * returns a fixed marker string instead of the body.
     */
    private String bodyToString(final Request request) {

        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
