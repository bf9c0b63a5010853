/** ZXing-android-embedded's IntentIntegrator.parseActivityResult under the name the QR registration screen calls. */
package kd

import android.content.Intent
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult

object IntentResultParser {
    @JvmStatic
    fun parse(requestCode: Int, resultCode: Int, data: Intent?): IntentResult? =
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
}
