/*
 * Three dialog pieces share one class chosen by variant, and each is wired to onConfirm. Variant 0
 * renders action text in the theme's textColor, variant 1 renders a text button labelled
 * permission_confirm_new, and any other variant passes onConfirm to AppUtils.permissionButton.
 */
package app.otp

import androidx.compose.runtime.Composer
import androidx.compose.runtime.w_2
import androidx.compose.ui.Modifier
import app.theme.colors.currentColorScheme
import app.ui.compose.ComposeUiUtils
import com.alnolia.anyauth.android.R
import app.support.AppUtils
import app.ui.common.MetadataParser
import modifier.ModifierDecorator
import kotlin.jvm.internal.Lambda

class PermissionDialogContent(
    private val flags: Int,
    private val variant: Int,
    private val onConfirm: Function0<Unit>,
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        if (variant != 0) {
            if (variant != 1) {
                // This branch ignores p2 and has no skip check. It sets bit 0 of the stored flags,
                // so flags 6 become 7, before passing them on.
                val composerFlags = (flags) or 0x00000001
                val updatedFlags = w_2.C(composerFlags)
                AppUtils.permissionButton(onConfirm, composer, updatedFlags)
                return Unit
            }
            val textFlags = flags
            if (((p2 as Number).toInt() and 0x0000000B) != 0x00000002 || !composer.skipping) {
                val confirmLabel = ComposeUiUtils.stringResource(R.string.permission_confirm_new, composer)
                val confirmModifier = ModifierDecorator.decorate(Modifier)
                // Shifting left by three and then masking with 0x70 moves flag bits 0xE into 0x70.
                // Flags 6 give 48, and bits outside 0xE are dropped.
                val confirmFlags = textFlags shl 3
                ComposeUiUtils.renderTextButton(confirmLabel, onConfirm, confirmModifier, 0f, 0f, false, composer, confirmFlags and 0x00000070, 0x00000038)
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        } else {
            val confirmationFlags = flags
            if (((p2 as Number).toInt() and 0x0000000B) != 0x00000002 || !composer.skipping) {
                // Unlike variant 1, this branch masks the stored flags with 0x70 without shifting
                // them.
                MetadataParser.renderActionText(onConfirm, null, 0L, AppUtils.colorFromInt(22), null, currentColorScheme(composer).textColor, composer, 0x00006006 or (confirmationFlags and 0x00000070))
            } else {
                composer.skipToGroupEnd()
            }
            return Unit
        }
    }
}
