/** `ItemScopeBuilder`: the items a menu's builder block adds ([entries], each `(ItemContext, Composer, Int) -> Unit`), drawn in order by [content]. */
@file:Suppress("UNCHECKED_CAST")

package lazylist

import androidx.compose.runtime.Composer

class ItemScopeBuilder {
    val entries: MutableList<Any?> = ArrayList()

    fun content(context: ItemContext, composer: Composer, changed: Int) {
        for (entry in entries) {
            (entry as (ItemContext, Composer, Int) -> Unit)(context, composer, 0)
        }
    }
}
