/** `u_2`, R8's name for the runtime's CompositionDataImpl (internal): the composition data of a composition, for ui-tooling. */
@file:Suppress("ClassName")

package androidx.compose.runtime

class u_2(@JvmField val composition: Any?)
