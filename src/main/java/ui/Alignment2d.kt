/** `Alignment2d`: Compose's [Alignment]. */
package ui

typealias Alignment2d = androidx.compose.ui.Alignment
