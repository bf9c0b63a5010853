/** `e1.d_2`, R8's name for [androidx.compose.ui.Alignment]. */
package e1

typealias d_2 = androidx.compose.ui.Alignment
