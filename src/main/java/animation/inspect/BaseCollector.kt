/*
 * Keeps a callback and an insertion-ordered, duplicate-free set of collected values; subclasses
 * decide which composition groups match and fill the set in collect.
 */
@file:OptIn(androidx.compose.ui.tooling.data.UiToolingDataApi::class)
package animation.inspect

import animation.data.CompositionGroup

abstract class BaseCollector(
    @JvmField val callback: (Collection<Any>) -> Unit,
) {
    @JvmField val collected: LinkedHashSet<Any> = LinkedHashSet()
    abstract fun collect(collection: Collection<CompositionGroup>)
    abstract fun accepts(group: CompositionGroup): Boolean
}
