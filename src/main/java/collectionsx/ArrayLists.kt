/** `ArrayLists.listOfArray`: Kotlin's `listOf(*items)`. */
package collectionsx

object ArrayLists {
    /**
     * The list is backed by items, so writes to the array show through it.
     */
    @JvmStatic fun <T> listOfArray(items: Array<T>): List<T> = items.asList()
}
