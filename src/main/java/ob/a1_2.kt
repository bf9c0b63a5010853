/**
 * `ob.a1_2`, R8's merge holding the font factories and RxJava's `throwIfFatal` (`Q`): `h(id, weight)` is `Font(id, weight)`; `g(weight, settings)` is
 * the variable font (the app's medium face) at that weight and variation.
 */
@file:Suppress("ClassName")

package ob

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import com.alnolia.anyauth.android.R

@OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)
object a1_2 {
    /** RxJava's `Exceptions.throwIfFatal(error)`. */
    @JvmStatic
    fun Q(error: Throwable) = io.reactivex.rxjava3.exceptions.Exceptions.throwIfFatal(error)

    @JvmStatic
    fun h(id: Int, weight: FontWeight): Font = Font(id, weight)

    @JvmStatic
    fun g(weight: FontWeight, settings: FontVariation.Settings): Font =
        Font(R.font.daki_m, weight, variationSettings = settings)

    /** A library window composable (onDismissRequest, properties, content) restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
    @JvmStatic
    fun f(onDismissRequest: (() -> Unit)?, properties: i3.p_2?, content: z0.c_2?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (ob.a1_2.f)")
}
