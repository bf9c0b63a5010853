/** `IterableOps`: Kotlin's `toList()` and `toMutableList()`. */
package collectionsx

object IterableOps {
    /**
     * toMutableList always copies, so edits to the result leave items untouched.
     */
    @JvmStatic fun <T> toMutableList(items: Iterable<T>): MutableList<T> = items.toMutableList()
    @JvmStatic fun <T> toList(items: Iterable<T>): List<T> = items.toList()
}
