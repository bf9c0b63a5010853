package app.handler;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.alnolia.anyauth.android.R;

import evlerix.DialogState;
import evlerix.DialogType;
import evlerix.EvleRixViewModel;
import io.reactivex.rxjava3.functions.BiConsumer;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;

/**
 * Two jobs under one name. As the app-to-app singleton ({@link #getInstance()}) it holds the
 * pending request of the calling app: primary = the request Message (its replyTo answers the
 * caller), secondary = the parsed payload. As a result callback of the network use cases it is
 * built with its owner (the view model, kept as secondary), a kind (10: key exchange of the ID
 * screen, 18: push settings) and a value (the user or device ID, kept as primary).
 */
public final class MultiHandler implements BiConsumer<Object, Throwable> {
    public static MultiHandler instance;

    /** What the app-to-app service answers with (what = 4000, as the request). */
    public static final int WHAT_A2A_OTP = 4000;

    public final int kind;
    public Object primary;
    public Object secondary;

    public MultiHandler() {
        this.kind = 0;
    }

    public MultiHandler(Object owner, int kind, Object value) {
        this.kind = kind;
        this.secondary = owner;
        this.primary = value;
    }

    public static synchronized MultiHandler getInstance() {
        if (instance == null) {
            instance = new MultiHandler();
        }
        return instance;
    }

    /**
     * The key exchange (kind 10) ended with a result code other than PB0000: the owner view model
     * stops loading and shows the code in a warning dialog.
     */
    public void showServerError(String resultCode) {
        EvleRixViewModel owner = (EvleRixViewModel) secondary;
        owner.setLoading(false);
        owner.errorMessage.publish(new DialogState(null,
                owner.repository.formatMessage(R.string.otp_key_download_fail, resultCode), null,
                DialogType.WARNING, null, null, "\ud655\uc778", "\ucde8\uc18c"));
    }

    /**
     * Answers the pending app-to-app request with an error code (3 bad packet, 5 no payload,
     * 8 refused, 10 no account) and forgets it. Does nothing when no request is pending.
     */
    public void sendReturnCode(int returnCode) {
        Message request = primary instanceof Message ? (Message) primary : null;
        primary = null;
        secondary = null;
        Messenger replyTo = request != null ? request.replyTo : null;
        if (replyTo == null) {
            return;
        }
        Message message = Message.obtain(null, WHAT_A2A_OTP);
        Bundle data = new Bundle();
        data.putLong("time", System.currentTimeMillis());
        data.putInt("return_code", returnCode);
        message.setData(data);
        try {
            replyTo.send(message);
        } catch (RemoteException e) {
            Log.e("MultiHandler", "sendReturnCode RemoteException", e);
        }
    }

    /**
     * The company lookup of the push settings (kind 18) answered: with a FIDO server the session is filled and
     * FIDO registration starts ({@link androidx.appcompat.app.i0_2} 6); an unknown company or a failed request
     * ends in a warning dialog.
     */
    @Override
    public void accept(Object response, Throwable error) {
        EvleRixViewModel owner = (EvleRixViewModel) secondary;
        owner.setLoading(false);
        String fidoUrl = response instanceof CustomerCodeResponse ? ((CustomerCodeResponse) response).getFidoUrl() : null;
        if (error == null && response instanceof CustomerCodeResponse
                && "0000".equals(((CustomerCodeResponse) response).getRetCode()) && fidoUrl != null && !fidoUrl.isEmpty()) {
            new androidx.appcompat.app.i0_2(owner, 6, fidoUrl).run();
            return;
        }
        String description = error != null
                ? owner.repository.formatMessage(R.string.ccd_exception, error.getMessage())
                : owner.repository.getString(R.string.not_support_customer);
        owner.errorMessage.publish(new DialogState(null, description, null, DialogType.WARNING, null, null,
                "\ud655\uc778", "\ucde8\uc18c"));
    }
}
