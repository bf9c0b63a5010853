/*
 * Resolves types from h.b.a(), read afresh on each access, either at once or through a
 * synchronized lazy on its first read.
 */
package co.ab180.airbridge.internal.z

object f {
    private val a: a_2
        get() = h.b.a()

    fun <T> a(c: Class<T>): T {
        return a.a(c)
    }

    @JvmStatic
    fun <T> b(c: Class<T>): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        a.a(c)
    }
}
