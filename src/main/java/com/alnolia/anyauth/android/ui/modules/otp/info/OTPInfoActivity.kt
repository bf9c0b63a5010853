/*
 * Shows the OTP details of one customer, whose key arrives as the bundle_customer_info extra. The
 * view model is created in createViewModel, is given this activity as its host in onCreate, and is
 * asked to load that customer on every resume. A missing extra, or any exception while loading,
 * ends in an error dialog. Its confirm button opens OTPActivity and closes this screen.
 */
package com.alnolia.anyauth.android.ui.modules.otp.info

import android.os.Bundle
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.base.BaseActivity
import com.alnolia.anyauth.android.ui.modules.otp.OTPActivity
import dagger.hilt.android.AndroidEntryPoint
import androidx.lifecycle.ViewModelProvider
import app.account.info.OtpInfoContract
import evlerix.DialogState
import evlerix.EvleRixViewModel
import evlerix.RunnableInvoker

@AndroidEntryPoint
class OTPInfoActivity : BaseActivity(), OtpInfoContract, he.b_2 {

    // Hilt's generated injection (Hilt_OTPInfoActivity), written out as in the other screens.
    @JvmField
    var injected = false

    init {
        k(app.ui.ActivityInjector(this, 14))
    }

    override fun c(): Any = fe.b_2(this).c()

    /**
     * Assigned only in createViewModel, so that method must have run before onCreate reaches
     * setHost, or the lateinit access throws.
     */
    lateinit var viewModel: OTPInfoViewModel

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setHost(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the details are loaded again each time the user comes back
        // to this screen.
        try {
            val userId = intent.getStringExtra("bundle_customer_info")
            if (userId != null) {
                viewModel.loadOtpInfo(userId)
            } else {
                showUserNotFoundDialog()
            }
        } catch (e: Exception) {
            showUserNotFoundDialog()
        }
    }

    override fun createViewModel(): EvleRixViewModel {
        viewModel = ViewModelProvider(this).get(OTPInfoViewModel::class.java)
        return viewModel
    }

    fun showUserNotFoundDialog() {
        val description = getString(R.string.push_user_do_not_exists)
        val title = getString(R.string.dialog_error)
        viewModel.errorMessage.k(
            DialogState(
                title,
                description,
                null,
                null,
                RunnableInvoker({
                    navigateTo(OTPActivity::class.java, true)
                    finish()
                }, 1),
                null,
                "\ud655\uc778",
                "\ucde8\uc18c"
            )
        )
    }
}
