/** `z8.g_2`, datatransport's stored event metadata pair: [a] the name, [b] the value. */
@file:Suppress("ClassName")

package z8

data class g_2(@JvmField val a: String?, @JvmField val b: String?)
