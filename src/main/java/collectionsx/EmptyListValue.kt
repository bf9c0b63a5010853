/** `EmptyListValue.instance`: Kotlin's empty list. */
package collectionsx

object EmptyListValue {
    @JvmField val instance: List<Any?> = emptyList()
}
