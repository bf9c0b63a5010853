/**
 * `ActivityHolder`: the OTP screen's app-update listener. Kind 1 (on create) starts a flexible update when
 * Play has one; kind 0 (on resume) offers the restart when an update has been downloaded.
 */
package otpnav

import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

class ActivityHolder(private val activity: OTPActivity, private val kind: Int) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        when (kind) {
            1 -> {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                ) {
                    activity.appUpdateManager.startUpdateFlowForResult(
                        info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE), OTPActivity.APP_UPDATE_REQUEST_CODE,
                    )
                }
            }
            else -> {
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    activity.showUpdateSnackbar()
                }
            }
        }
    }
}
