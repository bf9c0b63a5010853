/** `s1_2`, R8's name for [ProvidedValue]. */
package androidx.compose.runtime

typealias s1_2 = ProvidedValue<*>
