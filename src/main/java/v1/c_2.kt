/** `v1.c_2`, R8's merge of ui-text helpers: `c0(weight)` is `FontVariation.weight`, `a0(id)` is `stringResource`. */
@file:Suppress("ClassName")

package v1

import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontVariation
import compose.core.lowered

object c_2 {
    @JvmStatic
    fun c0(weight: Int): FontVariation.Setting = FontVariation.weight(weight)

    /** `stringResource(id)`, called with the composer by hand. */
    @JvmStatic
    fun a0(id: Int, composer: Composer): String = composer.lowered { stringResource(id) }

    /** A library composable (state, alignment, content) restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
    @JvmStatic
    fun d(state: l0.l_2?, alignment: androidx.compose.ui.Alignment?, content: z0.c_2?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (v1.c_2.d)")
}
