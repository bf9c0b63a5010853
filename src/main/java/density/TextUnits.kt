package density

/** The parts of a packed text unit: its unit type (high bits) and its value (low 32 bits, a float). */
object TextUnits {
    fun typeOf(packed: Long): Long = packed and 0xFF00000000L

    fun valueOf(packed: Long): Float = Float.fromBits((packed and 0xFFFFFFFFL).toInt())
}
