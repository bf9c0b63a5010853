/** `ListContentScope`: a [LazyListScope]; its `intervals.add(count, interval)` adds the interval's items. */
@file:Suppress("UNCHECKED_CAST")

package lazylist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import compose.core.contentOf

typealias ListContentScope = LazyListScope

/** The list's intervals, added to through [LazyListScope.items]. */
val ListContentScope.intervals: ListIntervals
    get() = ListIntervals(this)

class ListIntervals(private val scope: LazyListScope) {
    fun add(count: Int, interval: ListInterval) = scope.items(
        count,
        interval.key as ((Int) -> Any)?,
        interval.type as (Int) -> Any?,
        contentOf<@Composable LazyItemScope.(Int) -> Unit>(interval.item),
    )
}
