/** `h2.b_2`, androidx.core's ContentCaptureSessionCompat: a content capture session and the view it is for. */
package h2

import android.view.View
import android.view.contentcapture.ContentCaptureSession

@Suppress("ClassName")
class b_2(@JvmField val session: ContentCaptureSession, @JvmField val view: View)
