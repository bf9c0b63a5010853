/** `LayoutDir`: Compose's [androidx.compose.ui.unit.LayoutDirection]. */
package unit

typealias LayoutDir = androidx.compose.ui.unit.LayoutDirection
