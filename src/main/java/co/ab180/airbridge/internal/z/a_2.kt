/*
 * Wraps the object in field a and passes every call on to it. Single-module overloads wrap their
 * argument in listOf first. The reified helpers h, m and o pass T::class.java through the same
 * lookups. close is passed on as well.
 */
package co.ab180.airbridge.internal.z

import java.io.Closeable

class a_2 : Closeable {
    @PublishedApi
    internal val a = l_2()

    fun <T> b(c: Class<T>): List<T> {
        return a.b(c)
    }

    fun c(list: List<j_2>) {
        a.c(list)
    }

    fun <T> a(c: Class<T>): T {
        return a.a(c)
    }

    /**
     * A single module goes to the inner c, not b, so it matches c(list) rather than b(list).
     */
    fun b(j: j_2) {
        a.c(listOf(j))
    }

    /**
     * Any exception from the lookup turns into null, not only a missing binding.
     */
    fun <T> c(c: Class<T>): T? {
        return runCatching { a(c) }.getOrNull()
    }

    fun a(j: j_2) {
        a.a(listOf(j))
    }

    fun b(list: List<j_2>) {
        a.b(list)
    }

    fun a(list: List<j_2>) {
        a.a(list)
    }

    override fun close() {
        a.close()
    }

    inline fun <reified T> h(): T {
        return a.a(T::class.java)
    }

    inline fun <reified T> m(): List<T> {
        return b(T::class.java)
    }

    inline fun <reified T> o(): T? {
        return runCatching { a.a(T::class.java) }.getOrNull()
    }
}
