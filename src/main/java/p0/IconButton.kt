/** `p0.IconButton.IconButton`: material3's `IconButton`, called with the composer by hand; [content] is a lowered composable lambda. */
@file:Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")

package p0

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.lowered

/**
 * Calls material3's IconButton for code that passes the composer and masks itself. It swaps a null
 * modifier for Modifier and null colors for IconButtonDefaults.iconButtonColors(), and casts
 * content to a composable lambda.
 */
object IconButton {
    @JvmStatic
    fun IconButton(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, content: Any, composer: Composer, changed: Int, defaults: Int,
    ) = composer.lowered {
        // The value 4 in defaults means enabled was left out, so the button is then enabled
        // whatever flag was passed. interactionSource goes through as given, null included.
        androidx.compose.material3.IconButton(
            onClick,
            modifier ?: Modifier,
            enabled = if (defaults and 4 == 0) enabled else true,
            colors = colors ?: IconButtonDefaults.iconButtonColors(),
            interactionSource = interactionSource,
            content = content as @Composable () -> Unit,
        )
    }
}
