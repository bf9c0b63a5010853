package app.push;

import app.auth3.AuthStore;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.DisposableContainer;
import io.reactivex.rxjava3.functions.BiConsumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import network.client.AnyAuthApi;
import network.client.ServerSettings;
import network.client.ServiceFactory;

/**
 * The app's network use case. checkCustomerCode looks a company up by its 4-digit code at the
 * company-code server (POST anyauth/json with ccd, a fresh random rnd and chk = hex SHA-256 of
 * ccd + rnd) and hands the record, whatever its retcode, or the error to the callback. Requests
 * run on the I/O scheduler, the callback on the main thread, and each subscription is kept in
 * the caller's disposables.
 * The push-token registration (connect with the push URL, user ID and customer code: form POST
 * uid, fcmid = the FCM token, rtype json, ccode, ptype MSA to the push URL) reads the token from
 * the repository's AuthStore.
 */
public class InputConnectionState {
    public final ServiceFactory repository;
    public final Object schedulers;
    public final DisposableContainer disposables;

    public InputConnectionState(ServiceFactory repository, Object schedulers, DisposableContainer disposables) {
        this.repository = repository;
        this.schedulers = schedulers;
        this.disposables = disposables;
    }

    public void checkCustomerCode(String customerCode, BiConsumer<? super CustomerCodeResponse, ? super Throwable> callback) {
        byte[] random = new byte[16];
        new SecureRandom().nextBytes(random);
        String rnd = toHex(random);
        AnyAuthApi api = repository.create(ServerSettings.CUSTOMER_CODE_URL, AnyAuthApi.class);
        deliver(api.verifyCustomerCode(customerCode, rnd, checkValue(customerCode, rnd)), callback);
    }

    /**
     * The push settings' form: looks the account's company up again (its push and FIDO server
     * addresses) and hands the record to the callback.
     */
    public void connect(String customerCode, BiConsumer<? super CustomerCodeResponse, ? super Throwable> callback) {
        checkCustomerCode(customerCode, callback);
    }

    /** Registers the FCM token of this device for the user at the company's push server. */
    public void connect(String pushUrl, String userId, String customerCode, BiConsumer<? super SendTokenIdResponse, ? super Throwable> callback) {
        String token = ((AuthStore) repository).getUserName();
        AnyAuthApi api = repository.create(ServerSettings.CUSTOMER_CODE_URL, AnyAuthApi.class);
        deliver(api.requestTokenId(pushUrl, userId, token, "json", customerCode, "MSA"), callback);
    }

    /** The chk field: hex SHA-256 of the customer code followed by rnd. */
    public static String checkValue(String customerCode, String rnd) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest((customerCode + rnd).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    protected final <T> void deliver(Single<T> request, BiConsumer<? super T, ? super Throwable> callback) {
        disposables.add(request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
