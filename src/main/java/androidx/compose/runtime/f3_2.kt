/** `f3_2`, R8's name for the static [ProvidableCompositionLocal]; `f3_2(factory)` is `staticCompositionLocalOf`. */
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.runtime

typealias f3_2 = ProvidableCompositionLocal<*>

fun f3_2(defaultFactory: Function0<*>): ProvidableCompositionLocal<Any?> =
    staticCompositionLocalOf(defaultFactory as () -> Any?)
