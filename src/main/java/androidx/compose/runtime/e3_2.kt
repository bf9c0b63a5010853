/** `e3_2`, R8's name for [State]. */
package androidx.compose.runtime

typealias e3_2 = State<Any?>
