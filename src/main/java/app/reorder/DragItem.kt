/** `DragItem`: the [DragInteraction.Start] of a running drag. */
package app.reorder

import androidx.compose.foundation.interaction.DragInteraction

typealias DragItem = DragInteraction.Start
