/** `NavItemColors`: material3's [NavigationBarItemColors] with its colours packed, as lowered code keeps them. */
package material

import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.ui.graphics.Color

/**
 * Holds the seven NavigationBarItem colours as packed longs and turns them back into material3
 * colours through toColors.
 */
class NavItemColors(
    val selectedIconColor: Long, val selectedTextColor: Long, val indicatorColor: Long, val unselectedIconColor: Long,
    val unselectedTextColor: Long, val disabledIconColor: Long, val disabledTextColor: Long
) {
    /**
     * Reads each colour of a material3 set; indicatorColor is taken from selectedIndicatorColor.
     */
    constructor(colors: NavigationBarItemColors) : this(
        colors.selectedIconColor.packed, colors.selectedTextColor.packed, colors.selectedIndicatorColor.packed,
        colors.unselectedIconColor.packed, colors.unselectedTextColor.packed, colors.disabledIconColor.packed,
        colors.disabledTextColor.packed
    )

    /** The material3 colours. */
    fun toColors(): NavigationBarItemColors = NavigationBarItemColors(
        Color(selectedIconColor.toULong()), Color(selectedTextColor.toULong()), Color(indicatorColor.toULong()),
        Color(unselectedIconColor.toULong()), Color(unselectedTextColor.toULong()), Color(disabledIconColor.toULong()),
        Color(disabledTextColor.toULong())
    )
}

/**
 * Color.value is a ULong. toLong keeps its 64 bits and toULong in toColors gives them back, so a
 * colour survives the round trip unchanged.
 */
private val Color.packed: Long get() = value.toLong()
