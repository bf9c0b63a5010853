/** `DragController`: the [MutableInteractionSource] a drag handle reports to; `dispatch` is `emit`. */
package app.reorder

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource

typealias DragController = MutableInteractionSource

suspend fun DragController.dispatch(interaction: Interaction) = emit(interaction)
