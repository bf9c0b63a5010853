/** `SuspendFunction2`: Kotlin's two-argument function type (not a suspend one, despite the name). */
package functions

typealias SuspendFunction2<A, B, R> = (A, B) -> R
