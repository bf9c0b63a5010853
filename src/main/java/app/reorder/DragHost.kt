/** `DragHost`: what starts a drag for an item (its target, label and layout direction). */
package app.reorder

import androidx.compose.ui.unit.LayoutDirection

interface DragHost {
    fun launchDrag(action: () -> Unit, target: Any, text: String, layoutDirection: LayoutDirection)
}
