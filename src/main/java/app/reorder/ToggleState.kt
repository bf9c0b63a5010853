/** `ToggleState` and `Defaults`: foundation's context-menu state and its menu builder block, as `ContextMenuArea` takes them. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reorder

import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState

internal typealias ToggleState = ContextMenuState

internal typealias Defaults = ContextMenuScope.() -> Unit
