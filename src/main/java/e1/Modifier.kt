/** `e1.Modifier`: Compose's [androidx.compose.ui.Modifier] under its R8 package. */
package e1

typealias Modifier = androidx.compose.ui.Modifier
