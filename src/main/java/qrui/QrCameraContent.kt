/** `QrCameraContent`: the QR scan screen's camera preview (zxing's BarcodeView); the first code read goes to [onQrScanned], once. */
package qrui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.journeyapps.barcodescanner.BarcodeView
import compose.core.lowered

class QrCameraContent(
    private val cameraState: MutableState<Any?>, private val hasPermission: MutableState<Any?>, private val context: Context,
    private val scanned: MutableState<Any?>, private val onQrScanned: ((Any?) -> Any?)?, private val pendingState: MutableState<Any?>
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered {
        // Without the camera permission nothing is previewed; the overlay and top bar still show.
        if (hasPermission.value == true) {
            AndroidView(
                factory = {
                    BarcodeView(context).also { view ->
                        view.decodeContinuous { result ->
                            if (scanned.value != true && result.text != null) {
                                scanned.value = true
                                onQrScanned?.invoke(result.text)
                            }
                        }
                        view.resume()
                        cameraState.value = view
                    }
                },
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
