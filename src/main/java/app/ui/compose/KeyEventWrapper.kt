/** `KeyEventWrapper`, the name this code uses for Compose's [androidx.compose.ui.input.key.KeyEvent] (a platform key event). */
package app.ui.compose

typealias KeyEventWrapper = androidx.compose.ui.input.key.KeyEvent
