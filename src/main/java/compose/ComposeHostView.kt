package compose

import android.view.MotionEvent

/**
 * Compose UI's AndroidComposeView as the merged task runner reads it (variants 12 to 14): the hover-exit resend
 * ([hoverExitReceived], [previousMotionEvent], [sendMotionEvent]), [measureAndLayout] and the [semanticsOwner].
 * Library internals that no job of the app runs (the app's screens use the real ComposeView).
 */
class ComposeHostView(@JvmField val semanticsOwner: SemanticsOwner) {
    /** The root of the semantics tree. */
    fun interface SemanticsOwner {
        fun rootNode(): SemanticsNodeData
    }

    @JvmField var hoverExitReceived: Boolean = false
    @JvmField var previousMotionEvent: MotionEvent? = null

    fun sendMotionEvent(event: MotionEvent): Unit =
        throw UnsupportedOperationException("library internals (compose.ComposeHostView.sendMotionEvent)")

    fun measureAndLayout(sendPointerUpdate: Boolean): Unit =
        throw UnsupportedOperationException("library internals (compose.ComposeHostView.measureAndLayout)")
}
