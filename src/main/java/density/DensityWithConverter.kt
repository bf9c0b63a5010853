/*
 * Implements Density by delegating sp and px conversion to a ScaleConverter, packing and unpacking
 * text units with the Sp unit type.
 */
package density

import app.support.AppUtils
import fontscale.ScaleConverter

data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: ScaleConverter,
) : Density {
    public override fun toPx(sp: Long): Float {
        // 4294967296L is the packed unit type of Sp
        check(TextUnitTypes.isSameType(TextUnits.typeOf(sp), 4294967296L)) { "Only Sp can convert to Px" }
        return converter.fromSp(TextUnits.valueOf(sp))
    }

    public override fun toSp(px: Float): Long =
        AppUtils.packColor(converter.toSp(px), 4294967296L)
}
