/** `AnchorOffsetLambda`: the line of the handle's offset in the selectable's text. */
package selectionmodel

import textstyle.TextLayoutInfo

class AnchorOffsetLambda(private val offset: Int, private val layout: androidx.recyclerview.widget.n_2) : () -> Any? {
    override fun invoke(): Any? = (layout.e as TextLayoutInfo).multiParagraph.lineForOffset(offset)
}
