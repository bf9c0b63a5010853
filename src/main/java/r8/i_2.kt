/** `r8.i_2`, datatransport's TransportContext (backend name, extras, priority); only its identity is used. */
@file:Suppress("ClassName")

package r8

class i_2(@JvmField val a: String?, @JvmField val b: ByteArray?, @JvmField val c: Int)
