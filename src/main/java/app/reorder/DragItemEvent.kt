/** `DragItemEvent`: [DragInteraction.Cancel] of a drag's start. */
package app.reorder

import androidx.compose.foundation.interaction.DragInteraction

typealias DragItemEvent = DragInteraction.Cancel
