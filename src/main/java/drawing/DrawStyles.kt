/** `DrawStyles`: a text draw style (fill or stroke). */
package drawing

class DrawStyles(val stroke: Boolean) {
    companion object {
        @JvmField val fill = DrawStyles(false)
    }
}
