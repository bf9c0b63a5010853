/*
 * Groups c_2 bindings in the set returned by m(). close closes every binding in that set. a only
 * builds a c_2 for the reified type and does not add it to the set. h resolves through h.b.a().
 */
package co.ab180.airbridge.internal.z

import java.io.Closeable

class j_2 : Closeable {
    private val a = HashSet<c_2<*>>()

    inline fun <reified T> a(noinline definition: () -> T): c_2<T> {
        return c_2(T::class.java, definition)
    }

    override fun close() {
        for (binding in a) {
            binding.close()
        }
    }

    inline fun <reified T> h(): T {
        return h.b.a().a.a(T::class.java)
    }

    fun m(): HashSet<c_2<*>> {
        return a
    }
}
