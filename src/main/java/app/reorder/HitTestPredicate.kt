/*
 * Checks whether an item's offset falls inside the dragged item's span, on the y axis for kind 0
 * and the x axis otherwise.
 */
package app.reorder

private class HitTestPredicate private constructor(private val kind: Int) :
    (ItemBounds, ItemBounds) -> Boolean {
    override fun invoke(
        draggingItem: ItemBounds,
        item: ItemBounds,
    ): Boolean = when (kind) {
        // The start edge is inclusive and the end edge exclusive; with top 100 and bottom 150, y
        // 100 hits and y 150 misses.
        0 -> item.offset().y.let { y -> y >= draggingItem.top && y < draggingItem.bottom }
        else -> item.offset().x.let { x -> x >= draggingItem.left && x < draggingItem.right }
    }

    companion object {
        val VERTICAL_HIT = HitTestPredicate(0)

        val HORIZONTAL_HIT = HitTestPredicate(1)
    }
}
