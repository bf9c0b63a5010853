/*
 * Collects values of one exact class from the composition groups that have a location, adding them
 * to the inherited collected set.
 */
@file:OptIn(androidx.compose.ui.tooling.data.UiToolingDataApi::class)
package animation.inspect

import animation.data.CompositionGroup
import kotlin.reflect.KClass

class TypeCollector(
    @JvmField val type: KClass<*>,
    callback: (Collection<Any>) -> Unit,
) : BaseCollector(callback) {

    override fun accepts(group: CompositionGroup): Boolean =
        group.location != null && findInstance(group, type) != null

    override fun collect(collection: Collection<CompositionGroup>) {
        val filtered = collection.filter { it.location != null }.mapNotNull { findInstance(it, type) }
        // A value found in several groups collapses to one entry, and addAll keeps the order of
        // first appearance.
        val result = when (filtered.size) {
            0 -> emptySet<Any>()
            1 -> setOf(filtered[0])
            else -> LinkedHashSet(filtered)
        }
        collected.addAll(result)
    }

    companion object {
        // First data entry whose exact class is the given type, or null.
        @JvmStatic
        fun findInstance(group: CompositionGroup, type: KClass<*>): Any? {
            // The match compares exact runtime classes, so an instance of a subclass of type is
            // skipped; group.data must be Iterable, and the first match wins, e.g. data [null,
            // "a", 3] with type Int yields 3.
            val match = (group.data as Iterable<*>).firstOrNull { (if (it != null) it::class else null) == type }
            return if (type.isInstance(match)) match else null
        }
    }
}
