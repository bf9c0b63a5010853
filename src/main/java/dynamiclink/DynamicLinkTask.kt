package dynamiclink

import actions.DoneAction
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity

/**
 * The deep-link screen's two follow-ups: kind 0 is the 2-second timeout when the link service does not answer
 * (the app starts from the splash); kind 1 ends a TK link's sign-in request that failed (the screen closes).
 */
class DynamicLinkTask(private val activity: DynamicLinkActivity, private val kind: Int) : DoneAction {
    override fun run() {
        when (kind) {
            0 -> activity.moveToSplash()
            else -> activity.finish()
        }
    }
}
