/** `widget.AppAlertDialog`: the pattern grid and the app's two-button alert dialog, with lowered entry points. */
package widget

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.puzzle.PatternGrid
import app.result.ResultHolder
import com.alnolia.anyauth.android.R
import compose.core.lowered

object AppAlertDialog {
    /** The pattern grid ([PatternGrid]): colours as packed values, the pulse of a touched dot, and where a drawn pattern goes. */
    @JvmStatic
    fun renderPatternGrid(
        modifier: Modifier, selectedColor: Long, idleColor: Long, pathColor: Long, pulseMillis: Int, pulseDelay: Long,
        onResult: ResultHolder, composer: Composer, changed: Int, defaults: Int,
    ) = composer.lowered {
        PatternGrid(modifier, Color(selectedColor.toULong()), Color(idleColor.toULong()), Color(pathColor.toULong()), pulseMillis, pulseDelay, onResult)
    }

    /**
     * An alert dialog titled [title]: [onConfirm] and [onDismiss] are its two buttons ([confirmLabel] and
     * [dismissLabel], by default 확인 and 취소), [onDismissRequest] a tap outside or back.
     */
    @JvmStatic
    fun render(
        onDismissRequest: () -> Unit, title: String, onDismiss: () -> Unit, onConfirm: () -> Unit,
        confirmLabel: String?, dismissLabel: String?, composer: Composer, changed: Int, defaults: Int,
    ) = composer.lowered {
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(title) },
            confirmButton = { TextButton(onConfirm) { Text(confirmLabel ?: stringResource(R.string.dialog_confirm)) } },
            dismissButton = { TextButton(onDismiss) { Text(dismissLabel ?: stringResource(R.string.dialog_cancel)) } },
        )
    }
}
