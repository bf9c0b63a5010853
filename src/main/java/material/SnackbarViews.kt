/** `material.SnackbarViews`: material3's `Snackbar(snackbarData, ...)`, called by lowered code with its composer. */
package material

import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

object SnackbarViews {
    /** Colours of 0 (and a null modifier or shape) take material3's defaults. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun snackbar(
        data: SnackbarData, modifier: Modifier?, actionOnNewLine: Boolean, shape: Shape?, containerColor: Long,
        contentColor: Long, actionColor: Long, actionContentColor: Long, dismissActionContentColor: Long,
        composer: Composer, changed: Int,
    ) {
        val body: @Composable () -> Unit = {
            if (shape == null && containerColor == 0L && contentColor == 0L && actionColor == 0L &&
                actionContentColor == 0L && dismissActionContentColor == 0L) {
                Snackbar(data, modifier ?: Modifier, actionOnNewLine)
            } else {
                Snackbar(
                    data, modifier ?: Modifier, actionOnNewLine, shape ?: androidx.compose.material3.SnackbarDefaults.shape,
                    if (containerColor == 0L) androidx.compose.material3.SnackbarDefaults.color else Color(containerColor.toULong()),
                    if (contentColor == 0L) androidx.compose.material3.SnackbarDefaults.contentColor else Color(contentColor.toULong()),
                    if (actionColor == 0L) androidx.compose.material3.SnackbarDefaults.actionColor else Color(actionColor.toULong()),
                    if (actionContentColor == 0L) androidx.compose.material3.SnackbarDefaults.actionContentColor else Color(actionContentColor.toULong()),
                    if (dismissActionContentColor == 0L) androidx.compose.material3.SnackbarDefaults.dismissActionContentColor else Color(dismissActionContentColor.toULong()),
                )
            }
        }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}
