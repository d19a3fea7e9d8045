/*
 * Builds Retrofit service proxies for a chosen environment on top of one static
 * OkHttpClient.Builder that every call reconfigures. createService makes a new Retrofit builder
 * and resets the client's interceptors to the logging interceptor plus whatever addInterceptor
 * last registered. It then applies fixed timeouts and creates the service. Because the client
 * builder and the interceptor list are static, a registered interceptor affects every later
 * createService call. It must be registered before the call whose client should carry it.
 */
package pos.valredex.com.networking;

import android.content.Context;
import android.os.Build;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    private static Retrofit.Builder builder;

    private static Retrofit retrofit;

    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    /**
     * Holds at most one extra interceptor, because addInterceptor clears the list before adding.
     */
    private static List<Interceptor> interceptors = new ArrayList<>();

    public static <S> S createService(Class<S> serviceClass, Context context, BuildEnvironment buildEnvironment) {

        // A fresh Retrofit builder per call means the base URL always follows the buildEnvironment
        // argument, including any override its toString applies.
        builder = new Retrofit.Builder()
                .baseUrl(buildEnvironment.toString())
                .addConverterFactory(GsonConverterFactory.create());


        if (interceptor == null)
            interceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logging interceptor in the chain while it logs nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The client builder is shared across calls, so clearing it first stops interceptors from
        // piling up. Without this, a second call would carry two logging interceptors.
        if (!httpClient.interceptors().isEmpty()) {
            httpClient.interceptors().clear();
        }

        httpClient.addInterceptor(interceptor);
        for (Interceptor mInterceptor : interceptors) {
            httpClient.addInterceptor(mInterceptor);
        }

        // Write, read and connect timeouts are each 180 seconds.
        httpClient.writeTimeout(180, TimeUnit.SECONDS);
        httpClient.readTimeout(180, TimeUnit.SECONDS);
        httpClient.connectTimeout(180, TimeUnit.SECONDS);

        retrofit = builder
                .client(httpClient.build())
                .build();

        return retrofit.create(serviceClass);
    }

    /* Hostname verifier that defers to the platform default. */
    private static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /* Socket factory backed by the platform's default trust managers. */
    private static SSLSocketFactory getSSLSocketFactory()
            throws Exception {

        SSLContext context = SSLContext.getInstance("SSL");
        context.init(null, null, new SecureRandom());

        return context.getSocketFactory();
    }

    public static void addInterceptor(Interceptor interceptor) {
        // Replaces rather than appends: registering a second interceptor drops the first.
        interceptors.clear();
        interceptors.add(interceptor);
    }

    /* TLS 1.2 enabler for API levels 16 to 21 */
    private static OkHttpClient.Builder enableTls12(OkHttpClient.Builder client) {
        // Outside API 16 to 21 the builder is returned untouched. Inside that range, if the
        // TLSv1.2 context cannot be set up, the exception is caught and the builder also comes
        // back without these changes.
        if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // Specs are listed in order: a modern spec limited to TLS 1.2 first, then the
                // compatible spec, then cleartext for plain http URLs.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception ex) {
            }
        }

        return client;
    }
}
