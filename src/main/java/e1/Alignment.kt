/** `e1.Alignment`: Compose's [androidx.compose.ui.Alignment] under its R8 package. */
package e1

typealias Alignment = androidx.compose.ui.Alignment
