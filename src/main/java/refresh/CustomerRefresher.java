package refresh;

import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;

import app.push.InputConnectionState;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.functions.BiConsumer;
import network.client.ServiceFactory;

/**
 * The network use case as the OTP list's policy refresh calls it: fetches a stored company's
 * record again.
 */
public final class CustomerRefresher extends InputConnectionState {
    public CustomerRefresher(ServiceFactory repository, Object schedulers, DisposableContainer disposables) {
        super(repository, schedulers, disposables);
    }

    public void refresh(String customerCode, BiConsumer<? super CustomerCodeResponse, ? super Throwable> completion) {
        checkCustomerCode(customerCode, completion);
    }
}
