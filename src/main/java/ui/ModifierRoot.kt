/** `ModifierRoot.instance`: the empty [Modifier]. */
package ui

import androidx.compose.ui.Modifier

object ModifierRoot {
    @JvmField val instance: Modifier = Modifier
}
