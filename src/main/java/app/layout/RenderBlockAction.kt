/*
 * Places a captured list of children into the scope passed to invoke, and the variant chooses
 * which r0_2 placement call is used. Variants 0, 2, 3 and 4 and the fallback put every element at
 * offset 0,0 and differ only in the r0_2 function they call. Variant 1 instead walks measured
 * items, reads each child's stored offsets and may mirror them before placing. The invoke argument
 * must be an r0_2, and every list element must cast to the type its branch expects, or the cast
 * throws.
 */
package app.layout

import app.layout.r0_2
import app.layout.s0_2
import app.layout.t0_2
import app.layout.u0_2
import kotlin.jvm.internal.Lambda

// Placement block that places a captured list of items; the variant selects how they are placed.
class RenderBlockAction(
    private val variant: Int,
    private val items: ArrayList<*>
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (variant) {
            0 -> placeItems(obj as r0_2, items)
            1 -> placeMeasuredItems(obj as r0_2, items)
            2 -> placeItemsStandard(obj as r0_2, items)
            3 -> placeItemsSimple(obj as r0_2, items)
            4 -> placeItemsThroughLastIndex(obj as r0_2, items)
            else -> placeItemsFallback(obj as r0_2, items)
        }
    }

    /**
     * Variant 0 differs from the other fixed-offset variants only in calling r0_2.g.
     */
    private fun placeItems(scope: r0_2, placeables: ArrayList<*>) {
        val size = placeables.size
        for (index in 0 until size) {
            r0_2.g(scope, placeables[index] as s0_2, 0, 0)
        }
    }

    private fun placeMeasuredItems(scope: r0_2, measuredItems: ArrayList<*>) {
        val itemCount = measuredItems.size
        for (itemIndex in 0 until itemCount) {
            val measuredItem = measuredItems[itemIndex] as d0.l_2
            // Int.MIN_VALUE in n marks an item that has not been positioned, and the check hands
            // that message to z.a_2.a before any offsets are read.
            if (measuredItem.n == Int.MIN_VALUE) {
                z.a_2.a("position() should be called first")
            }
            val placeables = measuredItem.c
            val placeableCount = placeables.size
            for (placeableIndex in 0 until placeableCount) {
                val placeable = placeables[placeableIndex] as s0_2
                // l holds two ints per child, so child 2 reads l[4] and l[5].
                val offsetIndex = placeableIndex * 2
                val offsets = measuredItem.l
                // Offsets are stored as x/y pairs and packed into one long (x in the high half).
                var offset = (offsets[offsetIndex].toLong() shl 32) or (offsets[offsetIndex + 1].toLong() and 0xffffffffL)
                val reversed = measuredItem.i
                val vertical = measuredItem.j
                // Only reversed items are mirrored, and only on one axis. Vertical items keep x
                // and get y = n - y - placeable.b, while horizontal items keep y and get x = n - x
                // - placeable.a. With n 100, x 10 and a 30, the new x is 60.
                if (reversed) {
                    // Mirror the main-axis coordinate inside the layout size.
                    val x = if (vertical) {
                        (offset shr 32).toInt()
                    } else {
                        measuredItem.n - (offset shr 32).toInt() - placeable.a
                    }
                    val y = if (vertical) {
                        measuredItem.n - (offset and 0xffffffffL).toInt() - placeable.b
                    } else {
                        (offset and 0xffffffffL).toInt()
                    }
                    // The mirrored pair is repacked the same way, and y is masked to 32 bits so a
                    // negative value does not spill into the x half.
                    offset = (y.toLong() and 0xffffffffL) or (x.toLong() shl 32)
                }
                val position = e3.j_2.c(offset, measuredItem.d)
                // Vertical items are placed directly through r0_2.i. Horizontal items take the
                // branch below, which also compares scope.b() with Ltr.
                if (vertical) {
                    r0_2.i(scope, placeable, position)
                } else {
                    @Suppress("UNUSED_VARIABLE")
                    val placementFlag = u0_2.b
                    val layerBlock = t0_2.g
                    // Mirroring happens only when scope.b() is not Ltr and scope.c() is non-zero.
                    // The low half of position is kept and the high half becomes scope.c() -
                    // placeable.a - x, so with c() 200, a 30 and x 50 the child lands at x 120.
                    if (scope.b() != e3.m_2.Ltr && scope.c() != 0) {
                        // Right-to-left: mirror the x position inside the parent width.
                        val mirroredLeft = scope.c() - placeable.a
                        // Both branches call r0_2.a on the placeable before k0 and pass the same
                        // 0.0f value and layer block, so only the packed position differs between
                        // them.
                        r0_2.a(scope, placeable)
                        placeable.k0(
                            e3.j_2.c(
                                (position and 0xffffffffL) or ((mirroredLeft - (position shr 32).toInt()).toLong() shl 32),
                                placeable.e
                            ),
                            0.0f,
                            layerBlock
                        )
                    } else {
                        r0_2.a(scope, placeable)
                        placeable.k0(e3.j_2.c(position, placeable.e), 0.0f, layerBlock)
                    }
                }
            }
        }
    }

    private fun placeItemsStandard(scope: r0_2, placeables: ArrayList<*>) {
        val size = placeables.size
        for (index in 0 until size) {
            r0_2.f(scope, placeables[index] as s0_2, 0, 0)
        }
    }

    private fun placeItemsSimple(scope: r0_2, placeables: ArrayList<*>) {
        var size = placeables.size
        for (index in 0 until size) {
            r0_2.f(scope, placeables[index] as s0_2, 0, 0)
        }
    }

    /**
     * Places elements from index 0 through lastIndex inclusive. An empty list gives a lastIndex of
     * -1, so nothing is placed.
     */
    private fun placeItemsThroughLastIndex(scope: r0_2, placeables: ArrayList<*>) {
        val lastIndex = placeables.lastIndex
        if (lastIndex >= 0) {
            var index = 0
            while (true) {
                r0_2.f(scope, placeables[index] as s0_2, 0, 0)
                if (index == lastIndex) {
                    break
                }
                index++
            }
        }
    }

    /**
     * Any variant above 4 lands here and places each element with r0_2.d instead of f.
     */
    private fun placeItemsFallback(scope: r0_2, placeables: ArrayList<*>) {
        val size = placeables.size
        for (index in 0 until size) {
            r0_2.d(scope, placeables[index] as s0_2, 0, 0)
        }
    }
}
