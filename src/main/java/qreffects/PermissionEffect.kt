/** `PermissionEffect`: keyed on the permission, releases the camera preview when the screen leaves or the permission changes. */
package qreffects

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.journeyapps.barcodescanner.BarcodeView

class PermissionEffect(private val hasPermission: MutableState<Any?>, private val cameraState: MutableState<Any?>, private val variant: Int) :
    (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = object : DisposableEffectResult {
        override fun dispose() {
            (cameraState.value as BarcodeView?)?.pause()
            cameraState.value = null
        }
    }
}
