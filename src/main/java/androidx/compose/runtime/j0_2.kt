/** `j0_2`, R8's name for [DisposableEffectScope]. */
package androidx.compose.runtime

typealias j0_2 = DisposableEffectScope
