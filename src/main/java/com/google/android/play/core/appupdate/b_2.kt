/** `b_2`, an R8 merge of top-level functions: the persistent vector's index arithmetic, the exit confirmation and the OTP list. */
@file:Suppress("ClassName")

package com.google.android.play.core.appupdate

import androidx.compose.runtime.Composer
import app.screens.LogoutScreen
import app.screens.OtpScreen
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import helpers.runComposable

object b_2 {
    /** The 5-bit segment of [index] at [shift]: which child of a trie node holds it. */
    @JvmStatic
    fun J(index: Int, shift: Int): Int = (index shr shift) and 31

    @JvmStatic
    fun c(viewModel: LogoutViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { LogoutScreen(viewModel) }

    @JvmStatic
    fun g(viewModel: OTPViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { OtpScreen(viewModel) }
}
