package results;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingViewModel;

import app.core.MultiTaskHandler;
import app.push.InputConnectionState;
import app.pushsetting.ui.PushSettingResultHandler;
import evlerix.DialogState;
import evlerix.DialogType;
import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * The push reset's two network answers. Kind 0: the account's company record, looked up again; its push server
 * gets this device's OTP push token (kind 1 follows). Kind 1: the push server's answer, handed as the OTP
 * channel's error (null on success, as {@link MultiTaskHandler} kind 4 maps it) to [next], which then sends the
 * FIDO push token to the company's FIDO server and shows the combined result.
 */
public final class PushResetCallback implements BiConsumer<Object, Throwable> {
    public final PushSettingViewModel owner;
    public final int kind;
    public final PushSettingResultHandler next;

    public PushResetCallback(PushSettingViewModel owner, int kind, PushSettingResultHandler next) {
        this.owner = owner;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public void accept(Object response, Throwable error) {
        if (kind == 0) {
            CustomerCodeResponse record = response instanceof CustomerCodeResponse ? (CustomerCodeResponse) response : null;
            String pushUrl = record != null && "0000".equals(record.getRetCode()) ? record.getPushUrl() : null;
            if (error != null || pushUrl == null || pushUrl.isEmpty()) {
                owner.setLoading(false);
                String description = error != null
                        ? owner.repository.formatMessage(R.string.ccd_exception, error.getMessage())
                        : owner.repository.getString(R.string.not_support_customer);
                owner.errorMessage.publish(new DialogState(null, description, null, DialogType.WARNING, null, null,
                        "\ud655\uc778", "\ucde8\uc18c"));
                return;
            }
            String fidoUrl = record.getFidoUrl();
            PushSettingResultHandler fidoStep = new PushSettingResultHandler(owner,
                    fidoUrl != null && !fidoUrl.isEmpty() ? fidoUrl : null, 0);
            new InputConnectionState(owner.repository, owner.scheduler, owner.disposables)
                    .connect(pushUrl, owner.getCustomerPrefix(), owner.getCustomerSuffix(), new PushResetCallback(owner, 1, fidoStep));
            return;
        }
        if (error != null) {
            next.onPushResult(error.getMessage() != null ? error.getMessage() : error.toString());
        } else {
            new MultiTaskHandler(owner, 4, next).accept(response);
        }
    }
}
