/** `SelectionValue`: a selection: its start, its end, and whether they are crossed. */
package selectionmodel

class SelectionValue(val start: SelectionAnchor, val end: SelectionAnchor, val handlesCrossed: Boolean)
