/*
 * Replays one of two ComposeUiUtils button renderers with stored arguments, chosen by kind: 0 uses
 * renderTextButton and any other value uses renderLabeledButton.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import app.ui.compose.ComposeUiUtils
import kotlin.jvm.internal.Lambda

class IconTextRow(
    val labelResId: String,
    val onClick: (() -> Unit)?,
    val modifier: e1.p_2,
    val primaryColor: Float,
    val secondaryColor: Float,
    val enabled: Boolean,
    val flags: Int,
    val extraFlags: Int,
    val kind: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        // Both branches send flags through w_2.C with bit 0 set and pass extraFlags unchanged; the
        // incoming changed value is ignored.
        if (kind == 0) {
            val updatedChangedFlags = w_2.C(flags or 1)
            ComposeUiUtils.renderTextButton(
                this.labelResId,
                this.onClick,
                this.modifier,
                this.primaryColor,
                this.secondaryColor,
                this.enabled,
                composer,
                updatedChangedFlags,
                extraFlags
            )
        } else {
            val updatedChangedFlags = w_2.C(flags or 1)
            // renderLabeledButton takes primaryColor as an Int, and toInt() truncates toward zero,
            // so 2.7f becomes 2 and -2.7f becomes -2.
            ComposeUiUtils.renderLabeledButton(
                this.labelResId, this.onClick, this.modifier, this.primaryColor.toInt(),
                this.secondaryColor, this.enabled,
                composer, updatedChangedFlags, extraFlags
            )
        }
    }
}
