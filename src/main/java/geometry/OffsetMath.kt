/** `OffsetMath`: the x and y of an `Offset` packed in a Long (x in the high 32 bits, y in the low). */
package geometry

object OffsetMath {
    @JvmStatic fun x(packed: Long): Float = Float.fromBits((packed shr 32).toInt())
    @JvmStatic fun y(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
}
