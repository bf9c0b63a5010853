/*
 * Fills keys for the part of one interval that overlaps the range f..g. Each covered index gets
 * the interval's own key for its local position, or a DefaultLazyKey when the interval has none,
 * and is written both to map h and to array i.d at offset i.b.
 */
package androidx.compose.foundation.lazy.layout

import androidx.appcompat.widget.b0_2
import core.UnitValue
import kotlin.jvm.internal.Lambda
import scatter.IntObjectMap

/** Assigns a key to every index of an interval that lies inside the range [f]..[g]. */
class m1_2(
    @JvmField val f: Int,
    @JvmField val g: Int,
    @JvmField val h: IntObjectMap,
    @JvmField val i: b0_2
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        val interval = o as i_2
        val key = interval.c.key
        val intervalStart = interval.a
        val start = Math.max(f, intervalStart)
        // Example: f = 5, g = 12 and an interval starting at 10 with size 4 cover 10..13, which
        // clips to 10..12. A start past the end writes nothing.
        val intervalEnd = interval.b + intervalStart - 1
        val endInclusive = Math.min(g, intervalEnd)
        if (start <= endInclusive) {
            var index = start
            while (true) {
                val slotKey = key?.invoke(index - intervalStart) ?: DefaultLazyKey(index)
                h.set(index, slotKey)
                val keys = this.i
                (keys.d as Array<Any?>)[index - keys.b] = slotKey
                if (index == endInclusive) {
                    break
                }
                index++
            }
        }
        return UnitValue.INSTANCE
    }
}
