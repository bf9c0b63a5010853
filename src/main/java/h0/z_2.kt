/** `h0.z_2`: an AndroidView's factory: makes the view for a context. */
package h0

interface z_2 {
    fun create(context: android.content.Context): android.view.View
}
