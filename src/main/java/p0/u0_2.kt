/** `p0.u0_2`, R8's name for material3's MaterialThemeKt: `a` is `MaterialTheme(colorScheme, shapes, typography, content)`. */
@file:Suppress("ClassName", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package p0

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import compose.core.lowered

object u0_2 {
    /** A null [shapes] keeps the theme's default shapes. */
    @JvmStatic
    fun a(colorScheme: ColorScheme, shapes: Shapes?, typography: Typography, content: Function2<*, *, *>, composer: Composer, changed: Int) =
        composer.lowered {
            MaterialTheme(colorScheme, shapes ?: MaterialTheme.shapes, typography) {
                (content as (Composer, Int) -> Unit)(currentComposer, 0)
            }
        }
}
