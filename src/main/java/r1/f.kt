/** `r1.f`, R8's name for [androidx.compose.ui.graphics.vector.ImageVector]. */
package r1

typealias f = androidx.compose.ui.graphics.vector.ImageVector
