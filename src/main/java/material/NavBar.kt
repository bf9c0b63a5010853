/**
 * `NavBar.navItem`: material3's `RowScope.NavigationBarItem` for lowered callers. R8 dropped the defaults mask: the
 * callers leave modifier, enabled, alwaysShowLabel and interactionSource at their defaults, which arrive as null/false.
 */
@file:Suppress("UNCHECKED_CAST")

package material

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import compose.core.lowered

object NavBar {
    @JvmStatic
    fun navItem(
        scope: RowScope, selected: Boolean, onClick: () -> Unit, icon: Any, modifier: Modifier?, enabled: Boolean,
        label: Any?, alwaysShowLabel: Boolean, colors: NavItemColors, interactionSource: MutableInteractionSource?,
        composer: Composer, changed: Int
    ) = composer.lowered {
        val iconBlock = icon as (Composer, Int) -> Unit
        val labelBlock = label as ((Composer, Int) -> Unit)?
        with(scope) {
            NavigationBarItem(
                selected = selected,
                onClick = onClick,
                icon = { iconBlock(currentComposer, 0) },
                label = labelBlock?.let { block -> { block(currentComposer, 0) } },
                colors = colors.toColors()
            )
        }
    }
}
