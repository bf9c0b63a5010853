package density

/** A screen density and font scale, with the sp conversions [DensityWithConverter] gives. */
interface Density {
    val density: Float
    val fontScale: Float

    /** [sp] is a packed text unit. */
    fun toPx(sp: Long): Float

    /** A packed text unit. */
    fun toSp(px: Float): Long
}
