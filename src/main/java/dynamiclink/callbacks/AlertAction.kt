package dynamiclink.callbacks

import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity

/** The confirm action of the deep-link error dialog (kind 2: the link did not resolve, 3: it could not be handled): the app starts from the splash. */
class AlertAction(private val activity: DynamicLinkActivity, private val kind: Int) : Runnable {
    override fun run() {
        activity.moveToSplash()
    }
}
