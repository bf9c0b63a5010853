/** `PackedOffset`: Compose's [Offset]; lowered code keeps it as its packed Long. */
package geometry

import androidx.compose.ui.geometry.Offset

typealias PackedOffset = Offset

/** The packed x and y. */
val Offset.packed: Long get() = packedValue

/** `position - offset`, both packed. */
fun Offset.Companion.subtract(position: Offset, offset: Long): Long = (position - Offset(offset)).packedValue
