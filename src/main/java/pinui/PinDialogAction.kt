/** `PinDialogAction`: the PIN entry's switches to another registered method (0: pattern, 1: biometric). */
package pinui

import app.auth.AuthType
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel

class PinDialogAction(private val model: PinAuthViewModel, private val variant: Int) : () -> Unit {
    override fun invoke() =
        model.finishWithAuthType(if (variant == 0) AuthType.AUTH_TYPE_PATTERN else AuthType.AUTH_TYPE_BIOMETRIC)
}
