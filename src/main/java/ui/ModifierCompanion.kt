/** `ModifierCompanion.INSTANCE`: the empty [Modifier] (`Modifier.Companion`). */
package ui

import androidx.compose.ui.Modifier

object ModifierCompanion {
    @JvmField val INSTANCE: Modifier = Modifier
}
