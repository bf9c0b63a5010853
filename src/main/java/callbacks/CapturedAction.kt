/**
 * `CapturedAction`: the result of the OTP info screen's company lookup (case 28): the company record is
 * kept for the account's customer code and the push settings open for the account; an error shows the
 * network dialog.
 */
package callbacks

import android.content.Intent
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.data.model.network.CustomerCodeResponse
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.push.PushSettingActivity
import evlerix.DialogState
import evlerix.DialogType
import io.reactivex.rxjava3.functions.BiConsumer

class CapturedAction(
    private val viewModel: OTPInfoViewModel,
    private val customerCode: String,
    private val request: Any?,
    private val case: Int,
) : BiConsumer<CustomerCodeResponse, Throwable> {
    override fun accept(response: CustomerCodeResponse?, error: Throwable?) {
        viewModel.setLoading(false)
        if (response == null || error != null) {
            viewModel.dialog.publish(
                DialogState(null, viewModel.repository.getString(R.string.msg_unavailable_network), null,
                    DialogType.WARNING, null, null, "\ud655\uc778", "\ucde8\uc18c")
            )
            return
        }
        viewModel.repository.onCustomerCodeReceived(customerCode, response)
        val activity = viewModel.navigator.get() as OTPInfoActivity
        val intent = Intent(activity, PushSettingActivity::class.java)
        intent.putExtra("bundle_customer_info", viewModel.otpKey)
        activity.startActivity(intent)
    }
}
