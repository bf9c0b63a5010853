/*
 * Run as a suspend block, it ignores the scope passed in and puts the account's code on the
 * Compose clipboard as one plain-text clip.
 */
package app.otp

import android.content.ClipData
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import kotlinx.coroutines.CoroutineScope

/** Copies the account's OTP code, without spaces, to the clipboard. */
class CopyOtpToClipboardCoroutine(
    private val account: OtpUiState,
    private val clipboardManager: Clipboard,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // Every space is removed, so "123 456" becomes "123456".
        val clip = ClipData.newPlainText("otp", account.otpCode.replace(" ", ""))
        clipboardManager.setClipEntry(ClipEntry(clip))
    }
}
