package network.client;

import android.content.Context;

import androidx.appcompat.widget.x_2;

import java.lang.reflect.Proxy;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import gsonconv.JsonConverterFactory;

import http.ClientBuilder;
import http.HttpAddress;
import http.HttpClient;
import http.UrlBuilder;

import httpplatform.PlatformSupport;

import httputil.HttpUtil;

import json.JsonMapper;

import rest.BuiltInConverterFactory;
import rest.RestChecks;
import rest.RestPlatform;
import rest.ServiceInvocationHandler;

import rxadapter.RxCallAdapterFactory;

import scalarconv.ScalarConverterFactory;

/**
 * Builds a proxy for an API interface on top of an HTTP client that uses the platform trust
 * managers, a connectivity check and scalar and JSON converters. Set context before any request,
 * because the interceptor reads it.
 */
public final class ApiServiceFactory implements ServiceFactory {

    public Context context;

    @Override
    public Object create(String baseUrl, final Class cls) {
        RestPlatform platform = RestPlatform.current;
        ArrayList converterFactories = new ArrayList();
        ArrayList callAdapterFactories = new ArrayList();
        RestChecks.checkNotNull(baseUrl, "baseUrl == null");
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.parse(null, baseUrl);
        HttpAddress url = urlBuilder.build();
        List list = url.pathSegments;
        // The last path segment is empty only when the URL ends in "/". For example, a base path
        // of "/api/" passes and "/api" throws.
        if (!"".equals(list.get(list.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + url);
        }

        ClientBuilder clientBuilder;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagerArr = trustManagerFactory.getTrustManagers();

            SSLContext sSLContext = SSLContext.getInstance("SSL");

            sSLContext.init(null, trustManagerArr, new SecureRandom());
            SSLSocketFactory socketFactory = sSLContext.getSocketFactory();
            clientBuilder = new ClientBuilder();

            // Only the first trust manager is used for chain cleaning. If it is not an
            // X509TrustManager, the cast throws, and the catch below wraps it.
            X509TrustManager trustManager = (X509TrustManager) trustManagerArr[0];
            if (socketFactory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            } else if (trustManager == null) {
                throw new NullPointerException("trustManager == null");
            }
            clientBuilder.sslSocketFactory = socketFactory;
            clientBuilder.certificateChainCleaner = PlatformSupport.current.buildCertificateChainCleaner(trustManager);

            ConnectivityInterceptor interceptor = new ConnectivityInterceptor(this);
            clientBuilder.interceptors.add(interceptor);

            // All four timeouts come from the same call with seconds, and that call decides the
            // amount.
            TimeUnit timeUnit = TimeUnit.SECONDS;
            clientBuilder.connectTimeout = HttpUtil.timeoutMillis(timeUnit);
            clientBuilder.readTimeout = HttpUtil.timeoutMillis(timeUnit);
            clientBuilder.writeTimeout = HttpUtil.timeoutMillis(timeUnit);
            clientBuilder.callTimeout = HttpUtil.timeoutMillis(timeUnit);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        HttpClient client = new HttpClient(clientBuilder);

        converterFactories.add(new ScalarConverterFactory());
        JsonMapper jsonMapper = new JsonMapper();
        converterFactories.add(new JsonConverterFactory(jsonMapper));
        callAdapterFactories.add(new RxCallAdapterFactory());

        Executor callbackExecutor = platform.defaultCallbackExecutor();
        // Adapters added here sit ahead of the platform defaults in the list.
        ArrayList arrayList = new ArrayList(callAdapterFactories);
        arrayList.addAll(platform.defaultCallAdapterFactories(callbackExecutor));
        // The capacity is the added factories, plus one for the built-in factory, plus the
        // platform defaults. For example, 2 added and 1 default give 4. The order is built-in,
        // then scalar, then JSON, then the platform defaults.
        ArrayList arrayList2 = new ArrayList(converterFactories.size() + 1 + platform.defaultConverterFactoriesSize());
        BuiltInConverterFactory builtInConverters = new BuiltInConverterFactory();
        builtInConverters.enabled = true;
        arrayList2.add(builtInConverters);
        arrayList2.addAll(converterFactories);
        arrayList2.addAll(platform.defaultConverterFactories());

        x_2 retrofit = new x_2(client, url, Collections.unmodifiableList(arrayList2), Collections.unmodifiableList(arrayList), callbackExecutor);

        // Only a plain interface with no super-interfaces gets a proxy. Anything else throws
        // IllegalArgumentException.
        if (cls.isInterface()) {
            if (cls.getInterfaces().length <= 0) {
                return Proxy.newProxyInstance(cls.getClassLoader(), new Class[]{cls}, new ServiceInvocationHandler(retrofit, cls));
            }
            throw new IllegalArgumentException("API interfaces must not extend other interfaces.");

        }
        throw new IllegalArgumentException("API declarations must be interfaces.");
    }
}
