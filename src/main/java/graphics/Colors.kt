/** `Colors`: Color operations on packed colours as lowered code keeps them. */
package graphics

import androidx.compose.ui.graphics.Color

object Colors {
    @JvmField val transparentColor: Long = Color.Transparent.value.toLong()
    @JvmField val unspecifiedColor: Long = Color.Unspecified.value.toLong()

    /** `color.copy(alpha = alpha)`. */
    @JvmStatic
    fun withAlpha(alpha: Float, color: Long): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

    /** The same for a [Color]. */
    @JvmStatic
    fun withAlpha(alpha: Float, color: Color): Long = color.copy(alpha = alpha).value.toLong()
}
