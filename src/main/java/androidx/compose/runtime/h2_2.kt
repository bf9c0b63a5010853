/** `h2_2`, R8's name for the runtime's SlotTable (internal): the two fields ui-tooling's Inspectable reads. */
@file:Suppress("ClassName")

package androidx.compose.runtime

class h2_2 {
    @JvmField var j: Any? = null
    @JvmField var k: Any? = null

    /** `collectSourceInformation()`. */
    fun i() {}
}
