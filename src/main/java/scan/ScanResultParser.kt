package scan

import android.content.Intent
import androidx.appcompat.widget.x_2
import com.google.zxing.integration.android.IntentIntegrator

/** ZXing's IntentIntegrator result parsing under the name this code uses: null when the result is not a scan's. */
object ScanResultParser {
    @JvmStatic
    fun parseActivityResult(requestCode: Int, resultCode: Int, data: Intent?): x_2? =
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.let { x_2(it) }
}
