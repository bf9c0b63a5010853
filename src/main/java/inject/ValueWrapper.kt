/** Firebase components' Provider (a lazily supplied value, `get()`) under the name the merged task uses. */
package inject

fun interface ValueWrapper<T> {
    fun get(): T
}
