package callbacks;

import android.content.Intent;

import com.alnolia.anyauth.android.R;
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse;
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity;
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel;
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity;

import evlerix.DialogState;
import evlerix.DialogType;
import io.reactivex.rxjava3.functions.BiConsumer;

/**
 * {@code CapturedAction}: the result of the OTP info screen's company lookup (case 28): the company's name and logo are
 * stored again (its sync), the company record
 * is kept for the account's customer code and the push settings open for the account; an error shows the
 * network dialog.
 */
public final class CapturedAction implements BiConsumer<CustomerCodeResponse, Throwable> {
    private final OTPInfoViewModel viewModel;
    private final String customerCode;
    private final Object request;
    private final int kind;

    public CapturedAction(OTPInfoViewModel viewModel, String customerCode, Object request, int kind) {
        this.viewModel = viewModel;
        this.customerCode = customerCode;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void accept(CustomerCodeResponse response, Throwable error) {
        viewModel.setLoading(false);
        if (response == null || error != null) {
            viewModel.dialog.publish(new DialogState(null, viewModel.repository.getString(R.string.msg_unavailable_network), null,
                    DialogType.WARNING, null, null, "\ud655\uc778", "\ucde8\uc18c"));
            return;
        }
        viewModel.repository.updateCustomerCodeFields(customerCode, response.getName(), response.getImgSrc());
        viewModel.repository.onCustomerCodeReceived(customerCode, response);
        OTPInfoActivity activity = (OTPInfoActivity) viewModel.navigator.get();
        Intent intent = new Intent(activity, PushSettingActivity.class);
        intent.putExtra("bundle_customer_info", viewModel.otpKey);
        activity.startActivity(intent);
    }
}
