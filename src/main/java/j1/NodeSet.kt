/** The node sets of the focus invalidation (a scatter set: `a` its metadata, `b` its elements; `c` contains, `l` remove, `b()` clear). */
package j1

class NodeSet {
    @JvmField var a: LongArray = LongArray(0)
    @JvmField var b: Array<Any?> = arrayOf()
    private val items = LinkedHashSet<Any?>()

    fun c(node: Any?): Boolean = node in items

    fun l(node: Any?) {
        items.remove(node)
    }

    fun b() = items.clear()
}
