/*
 * Runs a menu action chosen by kind: open OTPActivity, start a QR scan through QRScanActivity, or
 * open MenuActivity. Each action does nothing when current already equals its MenuItem or when
 * context is not a BaseActivity.
 */
package app.ui.auth

import android.content.Context
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.menu.MenuActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.qrscan.QRScanActivity
import kotlin.jvm.internal.Lambda
import kd.a
import kd.b
import kd.c

class MenuNavigation(
    val current: MenuItem,
    val context: Context?,
    val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        val currentMenu = current
        when (kind) {
            0 -> {
                val target = MenuItem.OTP
                // The is-check also lets context be used as a BaseActivity below.
                if (currentMenu == target || context !is BaseActivity) return
                context.navigateTo(OTPActivity::class.java, true)
            }

            1 -> {
                val target = MenuItem.QR
                if (currentMenu == target || context !is BaseActivity) return
                // The extras map and scanner.c are filled before scanner.a() is called, so both
                // are in place for that call.
                val scanner = kd.a_2(context)
                val extras = scanner.b
                extras.put("SCAN_ORIENTATION_LOCKED", false)
                scanner.c = QRScanActivity::class.java
                extras.put("SCAN_MODE", "AUTH")
                scanner.a()
            }

            else -> {
                val target = MenuItem.SETTINGS
                if (currentMenu == target || context !is BaseActivity) return
                // The current time in milliseconds is stored in appConfig before navigating to
                // MenuActivity.
                context.getViewModel().appConfig.setTimestamp(System.currentTimeMillis())
                context.navigateTo(MenuActivity::class.java, false)
            }
        }
    }
}
