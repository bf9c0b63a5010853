/** `RowScopes`: Compose's `RowScopeInstance` (the scope the inlined Row hands its content) and `RowScope.weight`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layout

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.Modifier

object RowScopes {
    @JvmField val INSTANCE: RowScope = RowScopeInstance

    @JvmStatic fun weight(scope: RowScope, modifier: Modifier, weight: Float): Modifier = with(scope) { modifier.weight(weight) }
}
