/** `f4.a_2`, androidx.core's content capture shim: `a(view)` marks the view important for content capture. */
package f4

import android.os.Build
import android.view.View

@Suppress("ClassName")
object a_2 {
    @JvmStatic
    fun a(view: View) {
        if (Build.VERSION.SDK_INT >= 30) view.importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
    }
}
