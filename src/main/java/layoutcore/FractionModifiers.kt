/** `FractionModifiers.fill`: `fillMaxWidth(fraction)`. */
package layoutcore

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Modifier

/**
 * Appends fillMaxWidth with the given fraction to a modifier; e.g. 0.5 takes half the available
 * width.
 */
object FractionModifiers {
    @JvmStatic fun fill(modifier: Modifier, fraction: Float): Modifier = modifier.fillMaxWidth(fraction)
}
