/** `ReceiverAction`: a dialog's confirm action run on a receiver; case 19 deletes the app's data from the menu and starts over at the splash screen. */
package callbacks

import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import evlerix.DialogState
import evlerix.DialogType

class ReceiverAction(private val case: Int, private val receiver: Any?) : Runnable {
    override fun run() {
        when (case) {
            else -> {
                val viewModel = receiver as MenuViewModel
                // hasPendingRequest is the repository's "delete everything": Realm, preferences,
                // the OTP keys and their database; true when all of it went.
                if (viewModel.repository.hasPendingRequest()) {
                    val activity = viewModel.navigator.get() as BaseActivity
                    activity.openSplash()
                    activity.finishAffinity()
                } else {
                    viewModel.dialog.publish(
                        DialogState(null, viewModel.repository.getString(R.string.menu_delete_data_fail), null,
                            DialogType.WARNING, null, null, "\ud655\uc778", "\ucde8\uc18c")
                    )
                }
            }
        }
    }
}
