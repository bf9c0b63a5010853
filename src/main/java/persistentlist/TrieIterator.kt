/*
 * Iterates a trie of 32-slot arrays by keeping, in path, the chain of arrays from the root down to
 * the current leaf, one per level. next and previous move index first. They then let shiftPath
 * refill only the lower levels of path, and currentElement reads the leaf at the low five bits of
 * index. reachedEnd marks an index past the last element.
 */
package persistentlist

import com.google.android.play.core.appupdate.b_2
import java.util.NoSuchElementException

class TrieIterator(
    root: Array<Any?>,
    index: Int,
    size: Int,
    depth: Int
) : ListIteratorBase(index, size) {

    var depth = depth

    var path = arrayOfNulls<Any?>(depth)

    var reachedEnd = index == size

    init {
        // At the end position, path is filled for index - 1, the last element, so the first
        // previous call can read it without a walk.
        val indexInBuffer = if (index == size) 1 else 0
        path[0] = root
        fillPath(index - indexInBuffer, 1)
    }

    fun currentElement(): Any? {
        val i = index and 31
        val leaf = path[depth - 1] as Array<Any?>
        val element = leaf[i]

        return element
    }

    // walks down from the given level, 5 index bits per trie level
    fun fillPath(index: Int, depthDelta: Int) {
        var shift = (depth - depthDelta) * 5

        for (d in depthDelta until depth) {
            path[d] = (path[d - 1] as Array<Any?>)[b_2.J(index, shift)]
            shift -= 5
        }
    }

    fun shiftPath(keyPart: Int) {
        var trieLevel = 0

        while (b_2.J(this.index, trieLevel) == keyPart) {
            trieLevel += 5
        }

        if (trieLevel > 0) {
            // Levels from keyStructureHeight + 1 down to the leaf are refilled for the new index;
            // the levels above keep their arrays.
            val keyStructureHeight = depth - 1 - trieLevel / 5

            fillPath(index, keyStructureHeight + 1)
        }
    }

    override fun next(): Any? {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val item = currentElement()
        ++index

        if (index == size) {
            reachedEnd = true
        }
        else {
            shiftPath(0)
        }

        return item
    }

    override fun previous(): Any? {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }

        --index

        if (reachedEnd) {
            reachedEnd = false
            return currentElement()
        }

        shiftPath(31)
        return currentElement()
    }
}
