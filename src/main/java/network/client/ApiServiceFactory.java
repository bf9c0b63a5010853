/*
 * Builds Retrofit service implementations for one base address, each on its own OkHttp client.
 * Each client gets TLS from the platform default trust managers, the connectivity and
 * ServerSettings interceptors, and 30-second timeouts. Responses go through scalar and Gson
 * converters and an RxJava 3 call adapter. The connectivity interceptor reads context through this
 * factory while each request runs, so the field must hold a Context before the first request.
 */
package network.client;

import android.content.Context;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiServiceFactory implements ServiceFactory {

    /**
     * The no-arg constructor leaves this null, and ConnectivityInterceptor calls getSystemService
     * on it for every request, so it must be assigned before any call goes out.
     */
    public Context context;

    public ApiServiceFactory() {
    }

    /** With the context the interceptor reads (the application, when the app's component builds it). */
    public ApiServiceFactory(Context context) {
        this.context = context;
    }

    /** Seconds allowed for connecting, reading, writing and the whole call. */
    static final long TIMEOUT_SECONDS = 30;

    @Override
    public Object create(String baseUrl, final Class cls) {
        Retrofit.Builder builder = new Retrofit.Builder();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        HttpUrl url = HttpUrl.get(baseUrl);
        List list = url.pathSegments();
        if (!"".equals(list.get(list.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }

        OkHttpClient.Builder clientBuilder;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagerArr = trustManagerFactory.getTrustManagers();

            SSLContext sSLContext = SSLContext.getInstance("SSL");

            sSLContext.init(null, trustManagerArr, new SecureRandom());
            SSLSocketFactory socketFactory = sSLContext.getSocketFactory();
            clientBuilder = new OkHttpClient.Builder();

            // Only the first manager is used; a non-X509 entry would throw ClassCastException
            // here, which is wrapped into RuntimeException below.
            X509TrustManager trustManager = (X509TrustManager) trustManagerArr[0];
            if (socketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            } else if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            clientBuilder.sslSocketFactory(socketFactory, trustManager);

            ConnectivityInterceptor interceptor = new ConnectivityInterceptor(this);
            clientBuilder.addInterceptor(interceptor);
            // Application interceptors run in the order added, so the network check happens before
            // ServerSettings sees the request.
            clientBuilder.addInterceptor(new ServerSettings(this));

            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout(TIMEOUT_SECONDS, timeUnit);
            clientBuilder.readTimeout(TIMEOUT_SECONDS, timeUnit);
            clientBuilder.writeTimeout(TIMEOUT_SECONDS, timeUnit);
            clientBuilder.callTimeout(TIMEOUT_SECONDS, timeUnit);
        } catch (Exception e) {
            // Any failure while setting up TLS or the client builder escapes as an unchecked
            // exception.
            throw new RuntimeException(e);
        }

        OkHttpClient client = clientBuilder.build();

        // Retrofit uses the first converter that accepts a type, so String bodies and results go
        // through the scalar converter as plain text, and only other types reach Gson.
        builder.addConverterFactory(ScalarsConverterFactory.create());
        Gson jsonMapper = new Gson();
        builder.addConverterFactory(GsonConverterFactory.create(jsonMapper));
        builder.addCallAdapterFactory(RxJava3CallAdapterFactory.create());

        // Adapters added here sit ahead of the platform defaults in the list. The converter order
        // is built-in, then scalar, then JSON, then the platform defaults.
        Retrofit retrofit = builder.client(client).baseUrl(url).build();

        // Only a plain interface with no super-interfaces is accepted; classes and extending
        // interfaces are rejected before Retrofit sees them.
        if (cls.isInterface()) {
            if (cls.getInterfaces().length <= 0) {
                return retrofit.create(cls);
            }
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");

        }
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }
}
