/** `ReorderableRows.row`: Reorderable's `LazyItemScope.ReorderableItem`, called with the lowered caller's composer. */
@file:Suppress("UNCHECKED_CAST")

package reorderable

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import compose.core.contentOf
import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

object ReorderableRows {
    /**
     * R8 dropped the defaults mask: its one caller passes placeholders (null, false, null) for the modifier,
     * enabled and animateItemModifier it leaves at their defaults, so those apply.
     */
    @JvmStatic
    fun row(
        scope: LazyItemScope, state: ReorderableLazyListState, key: Any, modifier: Modifier?, enabled: Boolean,
        animateItemModifier: Modifier?, content: Any, composer: Composer, changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            with(scope) {
                ReorderableItem(
                    state, key, modifier ?: Modifier,
                    content = contentOf<@Composable ReorderableCollectionItemScope.(Boolean) -> Unit>(content),
                )
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
