/**
 * `QrCameraEffect`: the QR screen's launch effect (a suspend block that never suspends, called as `(scope, continuation)`):
 * asks for the camera permission when it is not granted.
 */
package qrui

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState

class QrCameraEffect(
    private val launcher: ActivityResultLauncher<Any?>, private val hasPermission: MutableState<Any?>, completion: Any?
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        if (hasPermission.value != true) {
            launcher.launch("android.permission.CAMERA")
        }
        return Unit
    }
}
