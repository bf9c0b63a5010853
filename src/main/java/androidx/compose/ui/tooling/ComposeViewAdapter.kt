/**
 * `ComposeViewAdapter`, ui-tooling's preview host (not a library of this build): what the app's merged lambdas use
 * of it, the view (`requestLayout`) and `a(adapter, content)`, which composes the previewed content.
 */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package androidx.compose.ui.tooling

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.Composer

class ComposeViewAdapter(context: Context) : FrameLayout(context) {
    /** The preview animation clock (none here). */
    var clock: Any? = null

    companion object {
        @JvmStatic
        fun a(adapter: ComposeViewAdapter, content: Function2<*, *, *>, composer: Composer, changed: Int) {
            (content as (Composer, Int) -> Unit)(composer, (changed shr 3) and 14)
        }
    }
}
