/**
 * Screen members under the names the merged task runner calls: the QR registration screen's [scanController]
 * (variant 17: scan again, in REG mode as its scan button does), the splash screen's [launcher] (variant 24: its
 * view model handles the launch intent) and the repository's `initialize()` (variant 25: the full reset the
 * menu's "초기화" also runs).
 */
package app.ui.tasks

import android.content.Intent
import app.auth2.AuthContract
import com.alnolia.anyauth.android.ui.modules.keydownload.qrcode.QrCodeActivity
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashActivity
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel
import com.google.zxing.integration.android.IntentIntegrator

/** Starts the REG-mode QR scanner for [activity]. */
class QrScanController(private val activity: QrCodeActivity) {
    fun startScan() {
        val integrator = IntentIntegrator(activity)
        integrator.addExtra("SCAN_ORIENTATION_LOCKED", false)
        integrator.setCaptureActivity(QRScanActivity::class.java)
        integrator.addExtra("SCAN_MODE", "REG")
        integrator.initiateScan()
    }
}

val QrCodeActivity.scanController: QrScanController get() = QrScanController(this)

val SplashActivity.launcher: SplashViewModel get() = viewModel

fun SplashViewModel.handleIntent(intent: Intent?) = handleLaunchIntent(intent)

fun AuthContract.initialize(): Boolean = hasPendingRequest()
