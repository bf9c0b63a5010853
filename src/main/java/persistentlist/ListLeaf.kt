/*
 * Holds a small immutable list in one array that no method writes to after construction: each
 * change copies it into a new ListLeaf. When an add or insert would make 33 elements, the full
 * array becomes the root of a TrieVector and the overflowing element starts its 32-slot tail.
 * addAll past 32 elements goes through a ListBuilder instead. Reads and iteration work directly on
 * the array.
 */
package persistentlist

import filters.ElementFilter
import indexcheck.IndexChecks

/**
 * Immutable list implementation with an array backend, used when the size of the list is in range 0..32
 */
class ListLeaf(val buffer: Array<Any?>) : PersistentList() {

    override val size: Int get() = buffer.size

    override fun get(index: Int): Any? {
        IndexChecks.checkElementIndex(index, size)

        return buffer[index]
    }

    override fun add(element: Any?): PersistentList {
        return if (buffer.size < 32) {
            // For example, a 3-element buffer is copied into 4 slots, and the padded null at slot
            // 3 is replaced by element.
            ListLeaf(buffer.copyOf(buffer.size + 1).also { it[buffer.size] = element })
        } else {
            // the full buffer becomes the root, the new element starts the tail
            TrieVector(buffer, arrayOfNulls<Any?>(32).also { it[0] = element }, buffer.size + 1, 0)
        }
    }

    override fun insertAt(index: Int, element: Any?): PersistentList {
        IndexChecks.checkPositionIndex(index, buffer.size)

        if (index == buffer.size)
            return add(element)

        return if (buffer.size < 32) {
            ListLeaf(arrayOfNulls<Any?>(buffer.size + 1).also { newBuffer ->
                buffer.copyInto(newBuffer, 0, 0, index)
                // Elements from index on move one slot right: inserting x at 1 into [a,b,c] gives
                // [a,x,b,c].
                buffer.copyInto(newBuffer, index + 1, index, buffer.size)
                newBuffer[index] = element
            })
        } else {
            val root = buffer.copyOf()
            // Only slots index..30 shift, because buffer[31] moves to the tail; inserting at 31
            // just overwrites root slot 31.
            buffer.copyInto(root, index + 1, index, buffer.size - 1)
            root[index] = element
            // the last element is pushed out of the full buffer into the tail
            TrieVector(root, arrayOfNulls<Any?>(32).also { it[0] = buffer[31] }, buffer.size + 1, 0)
        }
    }

    override fun addAll(collection: Collection<Any?>): PersistentList {
        // If the result fits in 32 slots, the collection is appended in iteration order; otherwise
        // a builder makes the larger list.
        if (buffer.size + collection.size <= 32) {
            return ListLeaf(with(buffer.copyOf(buffer.size + collection.size)) {
                for ((index, item) in collection.withIndex()) {
                    this[buffer.size + index] = item
                }
                this
            })
        }
        return builder().also { it.addAll(collection) }.build()
    }

    override fun builder(): ListBuilder {
        return ListBuilder(this, null, buffer, 0)
    }

    // elements for which the predicate holds are dropped
    override fun filter(predicate: ElementFilter): PersistentList {
        var newLength = buffer.size
        var resultArray: Array<Any?> = buffer
        var modified = false

        // The buffer is copied only at the first dropped element, after which kept elements are
        // packed to the front of the copy. Dropping b from [a,b,c] copies at index 1, sets
        // newLength to 1, writes c to slot 1 and returns [a,c]. With nothing dropped, this same
        // list is returned.
        for (index in 0 until buffer.size) {
            val element = buffer[index]

            if (predicate.invoke(element) as Boolean) {
                if (!modified) {
                    resultArray = buffer.copyOf()
                    modified = true
                    newLength = index
                }
            }
            else if (modified) {
                resultArray[newLength++] = element
            }
        }

        return when (newLength) {
            buffer.size -> this
            // With every element dropped, the shared EMPTY is returned.
            0 -> EMPTY
            else -> ListLeaf(resultArray.copyOfRange(0, newLength))
        }
    }

    override fun removeAt(index: Int): PersistentList {
        IndexChecks.checkElementIndex(index, buffer.size)

        val newArray = when (buffer.size) {
            1 -> return EMPTY

            else -> {
                val newArray = buffer.copyOf(buffer.size - 1)
                // copyOf already holds the elements before index; the ones after it move one slot
                // left.
                buffer.copyInto(newArray, index, index + 1, buffer.size)
                newArray
            }
        }

        return ListLeaf(newArray)
    }

    override fun set(index: Int, element: Any?): PersistentList {
        IndexChecks.checkElementIndex(index, buffer.size)

        return ListLeaf(buffer.copyOf().also { it[index] = element })
    }

    override fun indexOf(element: Any?): Int {
        return buffer.indexOf(element)
    }

    override fun lastIndexOf(element: Any?): Int {
        return buffer.lastIndexOf(element)
    }

    override fun listIterator(index: Int): ListIterator<Any?> {
        IndexChecks.checkPositionIndex(index, buffer.size)

        return ListIteratorImpl(index, size, buffer)
    }

    companion object {
        /**
         * One shared empty list, returned by filter and removeAt for empty results.
         */
        @JvmField
        val EMPTY = ListLeaf(emptyArray())
    }
}
