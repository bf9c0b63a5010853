package persistentlist

/** A read-only list iterator over the positions 0 until [size], standing at [index]: the base of [TrieIterator]. */
abstract class ListIteratorBase(var index: Int, var size: Int) : ListIterator<Any?> {
    override fun hasNext(): Boolean = index < size

    override fun hasPrevious(): Boolean = index > 0

    override fun nextIndex(): Int = index

    override fun previousIndex(): Int = index - 1
}
