/** `material.SnackbarViews`: material3's `Snackbar(snackbarData, ...)`, called by lowered code with its composer. */
package material

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

/**
 * Draws material3's Snackbar for one SnackbarData from a caller holding only a Composer, replacing
 * each missing argument with its SnackbarDefaults value.
 */
object SnackbarViews {
    /** Colours of 0 (and a null modifier or shape) take material3's defaults. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun snackbar(
        data: SnackbarData, modifier: Modifier?, actionOnNewLine: Boolean, shape: Shape?, containerColor: Long,
        contentColor: Long, actionColor: Long, actionContentColor: Long, dismissActionContentColor: Long,
        composer: Composer, changed: Int,
    ) {
        // A packed 0 means the default; e.g. containerColor 0 gives SnackbarDefaults.color. Fully
        // transparent black also packs to 0, so it becomes the default too.
        fun orDefault(packed: Long, default: Color) = if (packed == 0L) default else Color(packed.toULong())
        // The block runs directly on the caller's composer with changed 1; the caller's changed
        // value is not forwarded.
        val body: @Composable () -> Unit = {
            Snackbar(
                data, modifier ?: Modifier, actionOnNewLine, shape ?: SnackbarDefaults.shape,
                orDefault(containerColor, SnackbarDefaults.color),
                orDefault(contentColor, SnackbarDefaults.contentColor),
                orDefault(actionColor, SnackbarDefaults.actionColor),
                orDefault(actionContentColor, SnackbarDefaults.actionContentColor),
                orDefault(dismissActionContentColor, SnackbarDefaults.dismissActionContentColor),
            )
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
