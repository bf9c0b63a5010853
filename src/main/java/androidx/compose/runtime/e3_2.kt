/** `e3_2`, R8's name for [State]. */
package androidx.compose.runtime

typealias e3_2 = State<Any?>

/** `getValue()`, the JVM getter lowered code reads a [State]'s value through. */
fun <T> State<T>.getValue(): T = value
