/**
 * `d_2`, an R8-merged runnable; kind 23 is the OTP screen's tick: the codes of the accounts are built again
 * from the stored list and the tick posts itself again a second later, until the screen removes it.
 */
@file:Suppress("ClassName")

package android.support.v4.os

import accounts.OtpAccount
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel

class d_2(private val kind: Int, private val target: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            else -> {
                val model = target as OTPViewModel
                val accounts = model.activeOtpLiveData?.value as List<OtpAccount>?
                if (accounts != null) {
                    model.otpListLiveData.setValue(model.buildOtpItems(accounts))
                }
                model.refreshHandler.postDelayed(this, 1000L)
            }
        }
    }
}
