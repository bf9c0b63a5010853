/*
 * Stores a no-argument function as a Kotlin Lambda; construction throws ClassCastException when
 * the function is not one.
 */
package ixbedor

typealias l_2 = kotlin.jvm.internal.Lambda<*>

class FunctionWrapper(f: () -> Unit) {

    val function: l_2 = f as l_2
}
