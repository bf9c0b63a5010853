/** `e1.p_2`, R8's name for [androidx.compose.ui.Modifier]. */
package e1

typealias p_2 = androidx.compose.ui.Modifier
