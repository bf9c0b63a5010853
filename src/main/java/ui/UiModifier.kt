/** `UiModifier`: Compose's d. */
package ui

typealias UiModifier = androidx.compose.ui.Modifier
