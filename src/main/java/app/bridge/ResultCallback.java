package app.bridge;

import app.auth.AuthPresenter;

import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse;

import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * The result of the push-token registration after a key download (kind 16): return code "0000"
 * goes on with the registration flow (FIDO or the OTP list), anything else or an error shows the
 * screen's push-registration failure dialog.
 */
public final class ResultCallback implements BiConsumer<SendTokenIdResponse, Throwable> {
    public final int kind;
    public final AuthPresenter presenter;

    public ResultCallback(int kind, AuthPresenter presenter) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public void accept(SendTokenIdResponse response, Throwable error) {
        presenter.setLoading(false);
        if (response != null && "0000".equals(response.getReturnCode())) {
            presenter.startAuthFlow();
        } else {
            presenter.onAuthCompleted();
        }
    }
}
