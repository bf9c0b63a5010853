package network.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.exception.NoNetworkException;

import java.io.IOException;

import http.HttpInterceptor;
import http.HttpResponse;
import httpchain.InterceptorChain;

public final class ConnectivityInterceptor implements HttpInterceptor {
    public final ApiServiceFactory apiServiceFactory;

    public ConnectivityInterceptor(ApiServiceFactory apiServiceFactory) {
        this.apiServiceFactory = apiServiceFactory;
    }

    @Override
    public HttpResponse intercept(InterceptorChain chain) throws IOException {
        // The context is read from the factory on each request, so it must be set before the first
        // call.
        Context context = apiServiceFactory.context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A connecting network counts as available. A missing ConnectivityManager or no active
            // network ends in NoNetworkException with the localized message.
            if(networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                // Forwards the chain with its request, call, index and exchange unchanged.
                return chain.proceedWith(chain.request, chain.call, chain.index, chain.exchange);
            }
        }

        throw new NoNetworkException(context.getString(R.string.msg_unavailable_network));
    }


}
