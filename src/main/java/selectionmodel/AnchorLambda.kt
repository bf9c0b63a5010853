/** `AnchorLambda`: the fallback anchor of a moved handle: the anchor at its offset. */
package selectionmodel

import selection.SelectionLayoutInfo

class AnchorLambda(
    private val layout: androidx.recyclerview.widget.n_2, private val offset: Int, private val otherOffset: Int,
    private val layoutInfo: SelectionLayoutInfo, private val offsetLine: Lazy<Any?>
) : () -> Any? {
    override fun invoke(): Any? = layout.c(offset)
}
