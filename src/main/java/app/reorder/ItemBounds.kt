/** `ItemBounds`: an item's bounds as a [Rect]; `offset()` is its centre, tested against the dragged item's bounds. */
package app.reorder

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

typealias ItemBounds = Rect

fun ItemBounds.offset(): Offset = center
