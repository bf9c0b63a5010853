/** `HorizontalAlign`: Compose's [Alignment.Horizontal]. */
package ui

typealias HorizontalAlign = androidx.compose.ui.Alignment.Horizontal
