/** `VectorImage`, the name this code uses for Compose's ImageVector. */
package app.ui.vector

typealias VectorImage = androidx.compose.ui.graphics.vector.ImageVector
