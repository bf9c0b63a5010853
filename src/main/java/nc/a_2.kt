/** `nc.a_2`, Firebase's LibraryVersion: a library name and its version. */
@file:Suppress("ClassName")

package nc

data class a_2(@JvmField val a: String, @JvmField val b: String)
