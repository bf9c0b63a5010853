/** `ScaffoldHost.scaffold`: material3 `Scaffold` for lowered callers; slot contents come as lowered lambdas. */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FabPosition
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import compose.core.isDefault
import compose.core.lowered

/**
 * Calls material3's Scaffold for callers holding only a Composer, using each parameter's default
 * when defaults marks it and the passed value otherwise. Slot blocks arrive as (Composer, Int)
 * functions. They are re-wrapped as composable lambdas that call them on currentComposer with
 * changed 0, and the content block also receives Scaffold's padding.
 */
object ScaffoldHost {
    /** Bits 0-8 of [defaults] mark the parameters in `Scaffold`'s order that keep their defaults. */
    @JvmStatic fun scaffold(
        modifier: Modifier?, topBar: Function2<Composer, Int, Any?>?, bottomBar: Function2<Composer, Int, Any?>?,
        snackbarHost: Function2<Composer, Int, Any?>?, floatingActionButton: Function2<Composer, Int, Any?>?, fabPosition: Int,
        containerColor: Long, contentColor: Long, contentWindowInsets: WindowInsets?,
        content: Function3<PaddingValues, Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int
    ) = composer.lowered {
        // Computed before the call because the default content colour is derived from it with
        // contentColorFor. For example, defaults with only bit 6 set (64) takes the theme
        // background, while an unmarked bit 6 decodes containerColor.
        val container = if (defaults.isDefault(6)) MaterialTheme.colorScheme.background else Color(containerColor.toULong())
        // A defaulted or null slot block leaves its slot empty. A null modifier or null insets
        // also falls back to the default, and fabPosition is wrapped as a FabPosition.
        Scaffold(
            modifier = if (defaults.isDefault(0) || modifier == null) Modifier else modifier,
            topBar = { if (!defaults.isDefault(1)) topBar?.invoke(currentComposer, 0) },
            bottomBar = { if (!defaults.isDefault(2)) bottomBar?.invoke(currentComposer, 0) },
            snackbarHost = { if (!defaults.isDefault(3)) snackbarHost?.invoke(currentComposer, 0) },
            floatingActionButton = { if (!defaults.isDefault(4)) floatingActionButton?.invoke(currentComposer, 0) },
            floatingActionButtonPosition = if (defaults.isDefault(5)) FabPosition.End else FabPosition(fabPosition),
            containerColor = container,
            contentColor = if (defaults.isDefault(7)) contentColorFor(container) else Color(contentColor.toULong()),
            contentWindowInsets = if (defaults.isDefault(8) || contentWindowInsets == null) ScaffoldDefaults.contentWindowInsets else contentWindowInsets,
            content = { padding -> content.invoke(padding, currentComposer, 0) }
        )
    }
}
