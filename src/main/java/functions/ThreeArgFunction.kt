/** `ThreeArgFunction`: Kotlin's three-argument function type. */
package functions

typealias ThreeArgFunction<A, B, C, R> = (A, B, C) -> R
