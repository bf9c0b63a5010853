package reg;

import android.app.Activity;

import app.support.AppUtils;
import app.ui.common.CommonHelper;

import com.alnolia.anyauth.android.data.model.network.SendTokenIdResponse;
import com.alnolia.anyauth.android.ui.modules.fido.reg.RegViewModel;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The steps of the FIDO registration (RegActivity, RegViewModel) by kind. As the finally action
 * (0 forced deregistration, 4 sending the response, 8 the FCM token) it ends loading. As a result:
 * 2 the relying party's Reg request, handed to the UAF client (request 176); 5 its answer to the
 * client's response, then the FCM token is registered; 9 the token registered ("0000"), the
 * screen returns OK; 1, 3, 6 an error, shown with the registration error text.
 */
public final class RegCallback implements Consumer<Object>, Action {
    public final RegViewModel viewModel;
    public final int kind;

    public RegCallback(RegViewModel viewModel, int kind) {
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        viewModel.setLoading(false);
    }

    @Override
    public void accept(Object result) {
        RegViewModel model = viewModel;
        Activity activity = (Activity) model.hostRef.get();
        switch (kind) {
            case 2: {
                int statusCode = CommonHelper.sendFidoRequest(activity, (String) result, 176);
                if (statusCode != 161) {
                    AppUtils.recordLogMessage(model.getAccountId(), "Reg ReturnUAFRequest ErrorCode : " + statusCode);
                    model.showErrorDialog(model.repository.decryptField(String.valueOf(statusCode)));
                }
                return;
            }
            case 5: {
                int statusCode = je.b_2.K(activity, (String) result);
                if (statusCode == 161) {
                    model.register();
                } else {
                    model.showErrorDialog(model.repository.decryptField(String.valueOf(statusCode)));
                }
                return;
            }
            case 9: {
                SendTokenIdResponse response = (SendTokenIdResponse) result;
                if ("0000".equals(response.getReturnCode())) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    model.showErrorDialog(model.getRegErrorMessage(response.getMsg()));
                }
                return;
            }
            default:
                model.showErrorDialog(model.getRegErrorMessage(((Throwable) result).getMessage()));
        }
    }
}
