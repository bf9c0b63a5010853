package fontscale

/** Converts between sp and dp for a font scale (ui-unit's FontScaleConverter). */
interface ScaleConverter {
    fun fromSp(sp: Float): Float

    fun toSp(dp: Float): Float
}
