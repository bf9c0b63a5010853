/** `UiNode`, the name this code uses for Compose's [androidx.compose.ui.Modifier.Node]. */
package uinode

typealias UiNode = androidx.compose.ui.Modifier.Node
