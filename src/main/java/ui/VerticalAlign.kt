/** `VerticalAlign`: Compose's [Alignment.Vertical]. */
package ui

typealias VerticalAlign = androidx.compose.ui.Alignment.Vertical
