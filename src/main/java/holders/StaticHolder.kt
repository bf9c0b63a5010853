/** `StaticHolder`: the cached [androidx.compose.ui.graphics.vector.ImageVector] of an icon built once. */
package holders

typealias StaticHolder = androidx.compose.ui.graphics.vector.ImageVector
