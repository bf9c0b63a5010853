/**
 * The ComposerImpl fields that ui-tooling's `Inspectable` (`a_2.b`) writes, as R8 left its inlined
 * `collectParameterInformation()` and `compositionData`: `p`/`B` force recompose scopes and source information,
 * `c`/`G` the slot and insert tables, `H` the reader, `Q` the composition's data record, `g` the composition.
 * Setting `p` asks the composer for parameter information; the tables are plain stand-ins (no job runs this).
 */
@file:OptIn(InternalComposeApi::class)
@file:Suppress("ObjectPropertyName")

package androidx.compose.runtime

import java.util.WeakHashMap

private val compositionRecords = WeakHashMap<Composer, u_2>()

var Composer.p: Boolean
    get() = false
    set(value) {
        if (value) collectParameterInformation()
    }

var Composer.B: Boolean
    get() = false
    set(@Suppress("UNUSED_PARAMETER") value) {}

val Composer.c: h2_2 get() = h2_2()

val Composer.G: h2_2 get() = h2_2()

val Composer.H: k2_2 get() = k2_2(h2_2())

var Composer.Q: u_2?
    get() = compositionRecords[this]
    set(value) {
        if (value == null) compositionRecords.remove(this) else compositionRecords[this] = value
    }

val Composer.g: Any get() = composition
