/** `r2_2`, R8's name for [MutableIntState]. */
package androidx.compose.runtime

typealias r2_2 = MutableIntState
