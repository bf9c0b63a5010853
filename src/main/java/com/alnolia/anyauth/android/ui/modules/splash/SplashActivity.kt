/*
 * Launch screen. It lays the window out edge to edge, registers itself with SplashViewModel, sets
 * up deferred deep links and library initialisation, then asks the model to route the launch
 * intent. The model calls back through navigateNext, which only hands control back to the model's
 * own navigateNext. VerifyActivity is started for a result both by the model and by this screen.
 * onActivityResult turns those results into OTPActivity, another verification, or finishing.
 */
package com.alnolia.anyauth.android.ui.modules.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import b.Api29BarController
import b.Api30BarController
import b.BarController
import b.BarStyle
import b.EdgeToEdgeDefaults
import b.ScrimColors
import co.ab180.airbridge.Airbridge
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import com.alnolia.anyauth.android.ui.modules.verify.VerifyActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.ViewModelProvider
import app.ui.ActivityInjector
import javax.inject.Inject
import l6.AuthMode
import oc.AppInitCallback
import work.runtime.AppInitializer
import s7.SplashHost
import evlerix.EvleRixViewModel

@AndroidEntryPoint
class SplashActivity : BaseActivity(), SplashHost, he.b_2 {
    lateinit var viewModel: SplashViewModel

    // Hilt's generated injection (Hilt_SplashActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(ActivityInjector(this, 17))
    }

    override fun c(): Any = fe.b_2(this).c()

    @Inject
    lateinit var appInitializer: AppInitializer

    companion object { const val DEFAULT_CODE = 0 }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Draw behind the system bars with transparent status bar and scrimmed navigation bar
        val detectDarkMode = EdgeToEdgeDefaults.detectDarkMode
        val statusBarStyle = BarStyle(0, 0, detectDarkMode)
        val navigationBarStyle = BarStyle(ScrimColors.lightScrim, ScrimColors.darkScrim, detectDarkMode)
        val decorView = window.decorView
        // Both flags come from the same detector on the same resources, so the status and
        // navigation bars get the same light or dark decision.
        val statusBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val navigationBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val controller: BarController = when {
            Build.VERSION.SDK_INT >= 30 -> Api30BarController()
            Build.VERSION.SDK_INT >= 29 -> Api29BarController()
            else -> BarController()
        }
        controller.applyStyles(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        controller.adjustCutout(window)

        viewModel.setHost(this)

        // When a deferred link arrives as a non-null uri, it replaces the data of this activity's
        // intent, the same intent later passed to the model.
        Airbridge.handleDeferredDeeplink { uri ->
            if (uri != null) {
                intent.data = uri
            }
        }

        try {
            (appInitializer.callback as AppInitCallback).initLib()
        } catch (e: Exception) {
        }
        // With root detected, the launch stops here and the model never routes the intent.
        if (isRootDetected) return
        // A launch carrying bundle_call_dynamiclink is routed at once; any other launch is routed
        // after 500 ms on the main looper.
        if (intent.hasExtra("bundle_call_dynamiclink")) {
            viewModel.handleLaunchIntent(intent)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                viewModel.handleLaunchIntent(intent)
            }, 500L)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        String.format("requestCode : %d, resultCode : %d", requestCode, resultCode)

        // Request code 7 comes from SplashViewModel's VerifyActivity launch, and 8 comes from the
        // retry below. Result 3 starts that retry with code 8, so repeated results come back
        // through this branch. Any result other than RESULT_OK or 3 finishes the activity, and
        // other request codes are ignored.
        if (requestCode == 7 || requestCode == 8) {
            when (resultCode) {
                RESULT_OK -> navigateTo(OTPActivity::class.java, true)
                3 -> {
                    val intent = Intent(this, VerifyActivity::class.java).apply {
                        putExtra("bundle_request_code", 8)
                        putExtra("bundle_auth_mode", AuthMode.AUTH_MODE_LOGIN)
                    }
                    startActivityForResult(intent, 8)
                }
                else -> finish()
            }
        }
    }

    override fun createViewModel(): EvleRixViewModel {
        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        return viewModel
    }

    override fun navigateNext() {
        viewModel.navigateNext()
    }
}
