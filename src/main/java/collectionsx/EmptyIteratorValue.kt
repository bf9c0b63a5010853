/** `EmptyIteratorValue.instance`: Kotlin's empty iterator. */
package collectionsx

object EmptyIteratorValue {
    @JvmField val instance: Iterator<Any?> = emptyList<Any?>().iterator()
}
