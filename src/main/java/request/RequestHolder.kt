/** `RequestHolder`: a request run on its owner (kind 20: the OTP screen installs the downloaded update, which restarts the app). */
package request

import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity

class RequestHolder(private val kind: Int, private val owner: Any?) : Runnable {
    override fun run() {
        when (kind) {
            else -> (owner as OTPActivity).appUpdateManager.completeUpdate()
        }
    }
}
