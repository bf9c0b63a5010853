/** ZXing-android-embedded's IntentIntegrator.parseActivityResult under the name the QR registration screen calls. */
package kd

import android.content.Intent
import androidx.appcompat.widget.x_2
import com.google.zxing.integration.android.IntentIntegrator

object IntentResultParser {
    @JvmStatic
    fun parse(requestCode: Int, resultCode: Int, data: Intent?): x_2? =
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { x_2(it) }
}
