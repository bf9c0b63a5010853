/** `CardComposables`: material3's clickable [Card] and its [CardDefaults], called with a lowered caller's composer. */
@file:Suppress("UNCHECKED_CAST")

package material

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import compose.core.contentOf

object CardComposables {
    /** `CardDefaults.cardElevation(defaultElevation)`: the other elevations (defaults mask [defaults]) keep theirs. */
    class Elevation(val defaultElevation: Float, val defaults: Int)

    @JvmStatic
    fun elevation(defaultElevation: Int, defaults: Int): Elevation = Elevation(defaultElevation.toFloat(), defaults)

    /** `CardDefaults.cardColors(containerColor)`, the colour packed as a long. */
    @JvmStatic
    fun colors(containerColor: Long, composer: Composer, changed: Int): CardColors {
        val body: @Composable () -> CardColors = { CardDefaults.cardColors(containerColor = Color(containerColor.toULong())) }
        return (body as (Composer, Int) -> CardColors)(composer, 1)
    }

    /**
     * The clickable `Card`. R8 dropped the defaults mask: the caller passes placeholders (false, null, null) for the
     * enabled flag, shape and border it leaves at their defaults, so those apply.
     */
    @JvmStatic
    fun card(
        onClick: Function0<*>, modifier: Modifier, enabled: Boolean, shape: Shape?, colors: CardColors,
        elevation: Elevation, border: BorderStroke?, interactionSource: MutableInteractionSource?, content: Any,
        composer: Composer, changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            Card(
                onClick = onClick as () -> Unit,
                modifier = modifier,
                shape = shape ?: CardDefaults.shape,
                colors = colors,
                elevation = CardDefaults.cardElevation(defaultElevation = elevation.defaultElevation.dp),
                border = border,
                interactionSource = interactionSource,
                content = contentOf<@Composable ColumnScope.() -> Unit>(content),
            )
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
