/**
 * The finally action of a view model's request (kind 7: the import screen's logo download): loading ends.
 * As an observer (kind 10: the OTP screen's stored accounts) it builds the OTP items of each new list.
 */
package callback

import accounts.OtpAccount
import androidx.lifecycle.Observer
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import evlerix.EvleRixViewModel
import io.reactivex.rxjava3.functions.Action

class CallbackAdapter(val kind: Int, val owner: Any?) : Action, Observer<Any?> {
    override fun run() {
        (owner as EvleRixViewModel).setLoading(false)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val model = owner as OTPViewModel
        model.otpListLiveData.setValue(model.buildOtpItems((value as List<OtpAccount>?) ?: emptyList()))
    }
}
