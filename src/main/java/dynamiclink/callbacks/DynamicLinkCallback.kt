/*
 * Serves as both the success and the failure listener of a deep-link lookup for
 * DynamicLinkActivity, with kind choosing the path handle takes. Both paths first remove the
 * activity's pending timeout runnable, so the timeout does not fire after a result has arrived. A
 * resolved Uri goes to the view model; a failed lookup, or an exception while handling the Uri,
 * becomes a warning alert built from the dynamic_link_error string.
 */
package dynamiclink.callbacks

import android.net.Uri
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity
import ui.alert.AlertCallback
import ui.alert.AlertData
import ui.alert.AlertType
import util.Logger

class DynamicLinkCallback(
    @JvmField val activity: DynamicLinkActivity,
    @JvmField val kind: Int,
) : OnSuccess<Uri>, OnFailure {

    override fun invoke(result: Uri) = handle(result)

    override fun invoke(throwable: Throwable) = handle(throwable)

    // Kind 0 handles a resolved deep link, any other kind a failure.
    private fun handle(o: Any) {
        when (kind) {
            0 -> {
                // A kind-0 instance handed a Throwable fails this cast, so each instance must be
                // used only for its matching listener role.
                val deeplink = o as Uri
                this.activity.handler.removeCallbacks(this.activity.timeoutRunnable)
                try {
                    this.activity.viewModel3.handleDeepLink(deeplink)
                } catch (e: Exception) {
                    // The two alerts differ only in their AlertAction kind: 3 when handling the
                    // Uri threw, 2 when the lookup failed.
                    this.activity.viewModel3.alertEvent.emit(
                        AlertData(
                            null,
                            this.activity.getString(R.string.dynamic_link_error, e.message),
                            null,
                            AlertType.WARNING,
                            AlertCallback(
                                AlertAction(this.activity, 3), 1
                            ),
                            null,
                            "\ud655\uc778",
                            "\ucde8\uc18c"
                        )
                    )
                }
            }
            else -> {
                val e = o as Throwable
                this.activity.handler.removeCallbacks(this.activity.timeoutRunnable)
                Logger.log(null, "Dynamic Link Fail : " + e.message)
                this.activity.viewModel3.alertEvent.emit(
                    AlertData(
                        null,
                        this.activity.getString(R.string.dynamic_link_error, e.message),
                        null,
                        AlertType.WARNING,
                        AlertCallback(
                            AlertAction(this.activity, 2), 1
                        ),
                        null,
                        "\ud655\uc778",
                        "\ucde8\uc18c"
                    )
                )
            }
        }
    }
}
