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
}
