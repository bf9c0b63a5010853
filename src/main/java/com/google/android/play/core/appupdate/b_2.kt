/** `b_2`, an R8 merge of top-level functions: the persistent vector's index arithmetic, the exit confirmation, the OTP list and its row. */
@file:Suppress("ClassName")

package com.google.android.play.core.appupdate

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.otp.OtpUiState
import app.screens.LogoutScreen
import app.screens.OtpList
import app.screens.OtpRow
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

    /** One account's row of the OTP list; a tap runs [onClick]. The flag and the int (defaults bits 2 and 3) change nothing in the row. */
    @JvmStatic
    fun f(item: OtpUiState, onClick: () -> Unit, isVisible: Boolean, iconRes: Int, composer: Composer, changed: Int, defaults: Int) =
        runComposable(composer) { OtpRow(item, Modifier, onClick) }

    /** The OTP list of [items] with the row that registers another account ([onAdd]); [modifier] is defaults bit 5. */
    @JvmStatic
    fun h(
        items: List<OtpUiState>, onAdd: () -> Unit, onItemClick: (Any?) -> Any?, onItemLongClick: (Any?) -> Any?,
        onItemsChanged: (Any?) -> Any?, modifier: Modifier?, composer: Composer, changed: Int, defaults: Int,
    ) = runComposable(composer) { OtpList(items, onAdd, onItemClick, onItemLongClick, onItemsChanged, modifier ?: Modifier) }
}
