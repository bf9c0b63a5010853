/** `BaseModifier.instance`: the empty [Modifier] companion. */
package ui

import androidx.compose.ui.Modifier

object BaseModifier {
    @JvmField val instance: Modifier = Modifier
}
