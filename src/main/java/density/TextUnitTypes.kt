package density

/** Compares packed text unit types. */
object TextUnitTypes {
    fun isSameType(a: Long, b: Long): Boolean = a == b
}
