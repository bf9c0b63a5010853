/** `c0_2`, R8's name for the dynamic [ProvidableCompositionLocal]. */
package androidx.compose.runtime

typealias c0_2 = ProvidableCompositionLocal<*>
