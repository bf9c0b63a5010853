/** `o8.f`, datatransport's SynchronizationGuard.CriticalSection (`f` is execute). */
@file:Suppress("ClassName")

package o8

interface f {
    fun f(): Any?
}
