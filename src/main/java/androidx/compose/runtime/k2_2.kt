/** `k2_2`, R8's name for the runtime's SlotReader (internal): its table and the two fields ui-tooling's Inspectable resets. */
@file:Suppress("ClassName")

package androidx.compose.runtime

class k2_2(@JvmField val a: h2_2) {
    @JvmField var e: Any? = null
    @JvmField var f: Any? = null
}
