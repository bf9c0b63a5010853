/** `Arrangements`: the Compose `Arrangement`s the keypad and splash layouts use. */
package layoutcore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

object Arrangements {
    /** A row's children centred. */
    @JvmField val rowCentered: Arrangement.Horizontal = Arrangement.Center
    /** A column's children centred. */
    @JvmField val columnCentered: Arrangement.Vertical = Arrangement.Center
    /** The keypad's rows spread evenly over the column's height. */
    @JvmField val columnSpaced: Arrangement.Vertical = Arrangement.SpaceEvenly

    @JvmStatic fun spacedBy(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)
}
