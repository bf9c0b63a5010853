/*
 * Hosts the push setting screen for one customer. On creation it hands the bundle_customer_info
 * extra and the current notification permission to PushSettingViewModel, then registers itself as
 * the model's host. A later activity result with request code 4 and RESULT_OK is passed on to the
 * model, which shows its success dialog.
 */
package com.alnolia.anyauth.android.ui.modules.otp.info.push

import android.content.Intent
import android.os.Bundle
import com.alnolia.anyauth.android.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModelProvider
import m3.NotificationState
import app.pushsetting.ui.PushSettingActivityContract
import evlerix.EvleRixViewModel

@AndroidEntryPoint
class PushSettingActivity : BaseActivity(), PushSettingActivityContract, he.b_2 {

    // Hilt's generated injection (Hilt_PushSettingActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 15))
    }

    override fun c(): Any = fe.b_2(this).c()

    lateinit var viewModel: PushSettingViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindCustomerInfo()
        viewModel.setHost(this)
    }

    fun bindCustomerInfo() {
        // Without the extra, init is never called and the model's customer fields stay null.
        val userInfo = intent.getStringExtra("bundle_customer_info") ?: return
        // Whether the user allows notifications for this app
        val pushSupported = NotificationState.isEnabled(NotificationManagerCompat.from(this))
        // The permission is read only when the screen is created, so later changes to the setting
        // don't reach the model from here.
        viewModel.init(userInfo, pushSupported)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4 && resultCode == RESULT_OK) {
            viewModel.onFidoRegSuccess()
        }
    }

    override fun createViewModel(): EvleRixViewModel {
        viewModel = ViewModelProvider(this).get(PushSettingViewModel::class.java)
        return viewModel
    }
}
