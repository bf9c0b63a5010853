/** `f3_2`, R8's name for the static [ProvidableCompositionLocal] (StaticProvidableCompositionLocal is internal). */
package androidx.compose.runtime

typealias f3_2 = ProvidableCompositionLocal<*>
