/*
 * Blocks each request made through the client while the device reports no active network, checking
 * at every call with the context the factory holds at that moment.
 */
package network.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.exception.NoNetworkException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ConnectivityInterceptor implements Interceptor {
    public final ApiServiceFactory apiServiceFactory;

    public ConnectivityInterceptor(ApiServiceFactory apiServiceFactory) {
        this.apiServiceFactory = apiServiceFactory;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = apiServiceFactory.context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Connecting counts as available, so requests go through while a link is still coming
            // up.
            if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Forwards the request unchanged.
                return chain.proceed(chain.request());
            }
        }

        // Also reached when no ConnectivityManager is available; the message is read from the
        // app's string resources.
        throw new NoNetworkException(context.getString(R.string.msg_unavailable_network));
    }


}
