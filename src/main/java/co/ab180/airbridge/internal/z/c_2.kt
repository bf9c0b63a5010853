/*
 * Lazily holds one value for a type. h runs factory c on first use, holding a lock on that
 * factory, and caches the result. a matches a name against d or the extra names in e. close drops
 * the cache, so the next h builds the value again.
 */
package co.ab180.airbridge.internal.z

import java.io.Closeable

class c_2<T>(
    private val b: Class<*>,
    private val c: () -> T,
    private val d: String = b.name,
    private val e: HashSet<String> = HashSet(),
) : Closeable {
    private var a: T? = null

    fun a(s: String): Boolean {
        return d == s || e.contains(s)
    }

    override fun close() {
        a = null
    }

    fun h(): T {
        synchronized(c) {
            // A factory that returns null leaves a null, so each later h calls the factory again.
            if (a == null) {
                a = c.invoke()
            }
        }
        @Suppress("UNCHECKED_CAST")
        return a as T
    }

    fun m(): HashSet<String> {
        return e
    }
}
