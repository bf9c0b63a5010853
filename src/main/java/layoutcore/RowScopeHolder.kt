/** `RowScopeHolder.instance`: Compose's `RowScopeInstance`, the scope the inlined Row hands its content. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layoutcore

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance

object RowScopeHolder {
    @JvmField val instance: RowScope = RowScopeInstance
}
