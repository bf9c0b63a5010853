/** `h2.a_2`, androidx.core's content capture shim: `a(view)` is the view's content capture session (API 29). */
package h2

import android.view.View
import android.view.contentcapture.ContentCaptureSession
import androidx.annotation.RequiresApi

@Suppress("ClassName")
object a_2 {
    @JvmStatic
    @RequiresApi(29)
    fun a(view: View): ContentCaptureSession? = view.contentCaptureSession
}
