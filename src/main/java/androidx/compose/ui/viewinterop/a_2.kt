/** `a_2`, R8's name for AndroidView_androidKt: `a` is `AndroidView(factory, modifier, update)`. */
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.ui.viewinterop

import android.content.Context
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered

object a_2 {
    /**
     * `composer` is asserted non-null with `!!`, so a null composer throws NullPointerException.
     */
    @JvmStatic fun a(factory: h0.z_2?, modifier: Modifier?, update: ((Any?) -> Unit)?, composer: Composer?, changed: Int) =
        composer!!.lowered {
            // `factory` is asserted inside the view factory, a null modifier becomes the empty
            // Modifier, and a null update leaves the view untouched.
            AndroidView({ context: Context -> factory!!.create(context) }, modifier ?: Modifier, { view: View -> update?.invoke(view) })
        }
}
