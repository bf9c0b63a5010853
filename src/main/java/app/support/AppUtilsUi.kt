/** The composables AppUtils hands to lowered code: a label/value info row, an input field's container and the notification-permission dialog. */
@file:Suppress("UNUSED_PARAMETER")

package app.support

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.otp.PermissionDialogContent
import com.alnolia.anyauth.android.R
import app.screens.ClickRow
import compose.core.lowered

/**
 * Each function wraps its body in composer.lowered so that Java callers such as AppUtils can pass
 * the Composer by hand. The changed argument those callers receive is not forwarded here.
 */
object AppUtilsUi {
    /**
     * The label and value go straight to ClickRow as its two arguments, with no click action
     * supplied.
     */
    @JvmStatic
    fun infoRow(label: String, value: String, composer: Composer) = composer.lowered { ClickRow(label, value) }

    @JvmStatic
    fun inputContainer(modifier: Modifier, composer: Composer) = composer.lowered {
        // The caller's modifier comes first in the chain, then full width, the surface-coloured 8
        // dp rounded background, and 16 dp padding. Because background precedes padding, the
        // padding lies inside the coloured area.
        Box(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface, RoundedCornerShape(8.dp)).padding(16.dp))
    }

    /** Its title and confirm button are [PermissionDialogContent]'s bodies 0 and 1; the confirm runs [onConfirm]. */
    @JvmStatic
    fun permissionDialog(onConfirm: () -> Unit, composer: Composer) = composer.lowered {
        // Dismiss requests are ignored, so tapping outside or pressing back leaves the dialog up;
        // it stays until the confirm body acts or the caller stops composing it.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { PermissionDialogContent(0, 1, onConfirm).invoke(currentComposer, 0) },
            title = { PermissionDialogContent(0, 0, onConfirm).invoke(currentComposer, 0) },
            text = { Text(stringResource(R.string.permission_notification_description)) },
        )
    }
}
