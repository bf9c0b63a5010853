package network.client;

import android.content.Context;

import com.alnolia.anyauth.android.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Properties;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that says where the servers are: res/raw/servers.properties, shipped with the
 * app, maps each host name the code uses (mgw.example, time1.example) to the scheme://host[:port]
 * to connect to. A servers.properties in the app's files directory is read instead when present;
 * the start and the tests write one there to point the app at the server stand-in on this machine.
 * Every request made through {@link ApiServiceFactory} passes here, so fixed addresses in the code
 * and addresses a server hands out are resolved alike.
 */
public final class ServerSettings implements Interceptor {
    public static final String FILE_NAME = "servers.properties";

    /** The company-code lookup has no address of its own in the code: it is the app's gateway. */
    public static final String CUSTOMER_CODE_URL = "https://mgw.example/";

    public final ApiServiceFactory apiServiceFactory;

    public ServerSettings(ApiServiceFactory apiServiceFactory) {
        this.apiServiceFactory = apiServiceFactory;
    }

    public static Properties load(Context context) throws IOException {
        Properties properties = new Properties();
        File override = new File(context.getFilesDir(), FILE_NAME);
        try (InputStream in = override.exists() ? new FileInputStream(override)
                : context.getResources().openRawResource(R.raw.servers)) {
            properties.load(in);
        }
        return properties;
    }

    /** The address to connect to for the given one. */
    public static HttpUrl resolve(Properties properties, HttpUrl url) {
        String target = properties.getProperty(url.host());
        if (target == null) {
            return url;
        }
        URI uri = URI.create(target.trim());
        HttpUrl.Builder builder = url.newBuilder().scheme(uri.getScheme()).host(uri.getHost());
        if (uri.getPort() != -1) {
            builder.port(uri.getPort());
        }
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = resolve(load(apiServiceFactory.context), request.url());
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
