/** `DialogProps(defaults)`: Compose's [androidx.compose.ui.window.DialogProperties]; the app's dialogs span the window. */
package windowprops

import androidx.compose.ui.window.DialogProperties

/** Bits 0 and 1 of [defaults] keep dismiss-on-back and dismiss-on-outside-click at their default (true). */
class DialogProps(defaults: Int) {
    val properties = DialogProperties(
        dismissOnBackPress = true, dismissOnClickOutside = defaults and 2 != 0, usePlatformDefaultWidth = false
    )
}
