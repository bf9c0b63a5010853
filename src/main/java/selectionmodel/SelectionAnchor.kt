/** `SelectionAnchor`: one end of a selection: direction, offset and the selectable it is in. */
package selectionmodel

class SelectionAnchor(val direction: Any?, val offset: Int, val selectableId: Long)
