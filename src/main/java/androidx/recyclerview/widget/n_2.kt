/** `n_2`: a selectable's layout info: its start (b), end (c) and previous (d) offsets, its text layout (e), and anchors by offset. */
package androidx.recyclerview.widget

import selectionmodel.SelectionAnchor
import textstyle.TextLayoutInfo

class n_2(@JvmField val b: Int, @JvmField val c: Int, @JvmField val d: Int, @JvmField val e: Any?, private val selectableId: Long) {
    fun c(offset: Int): SelectionAnchor = SelectionAnchor((e as TextLayoutInfo).bidiDirection(offset), offset, selectableId)
}
