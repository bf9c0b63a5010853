/** `e2.w_2`, compose ui's AndroidComposeView (internal) as the merged references use it: a view, `A()`, its layout direction. */
package e2

import android.content.Context
import android.widget.FrameLayout

@Suppress("ClassName", "FunctionName")
abstract class w_2(context: Context) : FrameLayout(context) {
    abstract fun A(): Any?

    abstract fun getLayoutDirection_2(): Any?
}
