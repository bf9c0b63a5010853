/** `SelectionLayoutInfo`: what a selection adjustment knows: the handle moved, the layout and how start and end lie. */
package selection

import selectionmodel.CrossStatus

interface SelectionLayoutInfo {
    val startHandle: Boolean
    val layout: Any?

    fun crossStatus(): CrossStatus
}
