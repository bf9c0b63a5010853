/** `BaseModifier.empty`: the empty [Modifier] chains start from. */
package app.ui.core

import androidx.compose.ui.Modifier

object BaseModifier {
    @JvmField val empty: Modifier = Modifier
}
