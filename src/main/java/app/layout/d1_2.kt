/** `d1_2`, R8's name for [androidx.compose.ui.layout.SubcomposeLayoutState]. */
package app.layout

typealias d1_2 = androidx.compose.ui.layout.SubcomposeLayoutState
