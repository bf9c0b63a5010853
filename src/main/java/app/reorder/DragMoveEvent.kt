/** `DragMoveEvent`: [DragInteraction.Stop] of a drag's start. */
package app.reorder

import androidx.compose.foundation.interaction.DragInteraction

typealias DragMoveEvent = DragInteraction.Stop
