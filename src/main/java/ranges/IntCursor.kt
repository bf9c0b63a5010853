/** `IntCursor`: an iterator over the ints from a start up to an end (exclusive), as Kotlin's IntIterator with `hasNext` read as a property. */
package ranges

class IntCursor(start: Int, private val endExclusive: Int) {
    private var next = start

    val hasNext: Boolean get() = next < endExclusive

    fun nextInt(): Int {
        if (!hasNext) throw NoSuchElementException()
        return next++
    }

    fun iterator(): IntCursor = this
}
