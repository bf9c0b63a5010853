/** `PointerChange`, Compose's [androidx.compose.ui.input.pointer.PointerInputChange]. */
package pointer

/**
 * One pointer's current and previous position, its pressed state and its consumption within an
 * event.
 */
typealias PointerChange = androidx.compose.ui.input.pointer.PointerInputChange
