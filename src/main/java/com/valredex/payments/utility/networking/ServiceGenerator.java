/*
 * Builds Retrofit services against the current environment's base URL and renews the merchant's
 * auth key. createService reconfigures one shared static OkHttp builder and rebuilds the Retrofit
 * instance from it on every call, adding TokenInterceptor so requests carry a current key.
 * refreshToken is what TokenInterceptor calls when the key is too old. It logs in again
 * synchronously through a separate client that lacks TokenInterceptor, then stores the new key
 * along with user and store settings. The static builders are shared by every caller, so their
 * state is whatever the last createService call left.
 */
package com.valredex.payments.utility.networking;

import com.valredex.payments.ValredexApplication;
import com.valredex.payments.database.preferences.SecurePreference;
import com.valredex.payments.model.LoggedInMerchant;
import com.valredex.payments.model.UserSettings;
import com.valredex.payments.utility.DeviceUtils;
import com.valredex.payments.utility.RealTimeSyncHelper;
import com.valredex.payments.utility.RequestBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pos.valredex.com.networking.LoginResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    /**
     * Shared across all createService calls, so timeouts and interceptors set on it persist from
     * one call to the next.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(ValredexApplication.getEnvironment().toString())
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit;

    public static <S> S createService(Class<S> serviceClass) {
        if (interceptor == null) {
            interceptor = new HttpLoggingInterceptor();
        }
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Clearing first means repeated createService calls end with one logging and one token
        // interceptor instead of stacking copies of both.
        if (!httpClient.interceptors().isEmpty()) {
            httpClient.interceptors().clear();
        }
        httpClient.addInterceptor(interceptor);
        httpClient.addInterceptor(new TokenInterceptor());

        httpClient.writeTimeout(120, TimeUnit.SECONDS);
        httpClient.readTimeout(120, TimeUnit.SECONDS);
        httpClient.connectTimeout(120, TimeUnit.SECONDS);


        OkHttpClient client = httpClient.build();
        // The static retrofit field is overwritten on each call, and the returned service is bound
        // to the client built just above.
        retrofit = builder.client(client).build();
        return retrofit.create(serviceClass);
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static SSLSocketFactory getSSLSocketFactory() throws Exception {
        // Null trust managers select the platform's default certificate validation
        SSLContext sc = SSLContext.getInstance("SSL");
        sc.init(null, null, new SecureRandom());
        return sc.getSocketFactory();
    }

    /**
     * Returns the new auth key on success and an empty string when the server asks for an alert
     * popup. It returns null when the server reports failure or when any step after the call
     * throws, such as reading a missing response body. An IOException from the call itself
     * propagates to the caller. The request runs synchronously and blocks the calling thread, so
     * it cannot run on Android's main thread.
     */
    public static String refreshToken() throws IOException {
        LoggedInMerchant loggedInMerchant = new LoggedInMerchant();
        SecurePreference securePreference = new SecurePreference();
        JsonObject data = new JsonObject();
        data.addProperty("merchantId", loggedInMerchant.getMerchantId());
        data.addProperty("userId", loggedInMerchant.getUserId());
        data.addProperty("password", securePreference.getString("password", ""));
        data.addProperty("username", securePreference.getString("username", ""));
        data.addProperty("sourceId", 2);
        data.addProperty("imei", DeviceUtils.getTelephonyDeviceId(ValredexApplication.getInstance()));
        data.addProperty("version", DeviceUtils.getAppVersion(ValredexApplication.getInstance()));
        data.addProperty("os", "android " + DeviceUtils.getVersionRelease(ValredexApplication.getInstance()));
        data.addProperty("device", DeviceUtils.getDeviceManufacturerName(ValredexApplication.getInstance()) + " " + DeviceUtils.getDeviceModelName(ValredexApplication.getInstance()));
        data.addProperty("location", ValredexApplication.getLocation().getLatitude() + "," + ValredexApplication.getLocation().getLongitude());

        // The current, possibly expired, auth key goes in the first slot and the JSON payload
        // last; TokenInterceptor overwrites that same first slot when it rebuilds requests.
        RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.addParameter(loggedInMerchant.getAuthKey());
        requestBuilder.addLastParameter(data.toString());

        Retrofit.Builder builder =
                new Retrofit.Builder()
                        .baseUrl(ValredexApplication.getEnvironment().toString())
                        .addConverterFactory(GsonConverterFactory.create());
        // A fresh client with only a logging interceptor; building from the shared builder would
        // add TokenInterceptor, and the refresh request itself could then be intercepted and start
        // another refresh.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // If the socket factory cannot be made, the error is only printed and the client keeps
        // OkHttp's default socket factory.
        try {
            clientBuilder.sslSocketFactory(getSSLSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        clientBuilder.hostnameVerifier(getHostnameVerifier());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        clientBuilder.addInterceptor(interceptor);

        Retrofit retrofit = builder.client(clientBuilder.build()).build();
        UserService.UserEndpoint userEndPoint = retrofit.create(UserService.UserEndpoint.class);

        Call<LoginResponse> call = userEndPoint.refreshAuthKey(requestBuilder.build(), ValredexApplication.getInstance().getClientId());
        Response<LoginResponse> responseCall = call.execute();
        LoginResponse loginResponse = responseCall.body();

        try {
            // On success, the key is stored only when no alert popup is requested; on failure, the
            // stored key is cleared to an empty string.
            if (loginResponse.getSuccess() == 1) {
                if (loginResponse.getShowAlertPopup() == 1) {
                    return "";
                }
                ValredexApplication.getInstance().setUser(loginResponse.getResponse());
                LoggedInMerchant.setAuthKey(loginResponse.getResponse().getAuthKey());

                //Set inventory settings
                if (loginResponse.getStore() != null) {
                    // The store flags arrive as integers, and only the value 1 turns on inventory
                    // tracking or negative inventory.
                    UserSettings.getInstance().setInventoryEnabled(loginResponse.getStore().getInventoryTracking() == 1);
                    UserSettings.getInstance().setNegativeInventoryAllowed(loginResponse.getStore().getNegativeInventory() == 1);
                }

                // Register user for Real Time Sync Service
                RealTimeSyncHelper.registerUser(loginResponse.getResponse().getPubsubToken(), loginResponse.getResponse().getStorelocationId());
                return loginResponse.getResponse().getAuthKey();

            } else
                LoggedInMerchant.setAuthKey("");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
