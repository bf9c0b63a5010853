/** `BoundaryFinder`: finds the boundary (a packed TextRange) around an offset of a selectable's text. */
package selectionmodel

interface BoundaryFinder {
    fun boundary(offset: Int, layout: androidx.recyclerview.widget.n_2): Long
}
