/** `b_2`: app screens R8 placed beside Play Core's classes; here the exit confirmation. */
package com.google.android.play.core.appupdate

import androidx.compose.runtime.Composer
import app.screens.LogoutScreen
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel
import helpers.runComposable

object b_2 {
    @JvmStatic
    fun c(viewModel: LogoutViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { LogoutScreen(viewModel) }
}
