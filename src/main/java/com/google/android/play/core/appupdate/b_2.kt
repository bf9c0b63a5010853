/** `b_2`, an R8 merge of top-level functions: the persistent vector's index arithmetic, the exit confirmation, a screen's title line, the OTP list and its row. */
@file:Suppress("ClassName")

package com.google.android.play.core.appupdate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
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

    /** A screen's title line, [text] in large bold type (bit 4 of [defaults]: the theme's text colour, else [color] packed). */
    @JvmStatic
    fun e(text: String, modifier: Modifier?, style: Any?, weight: Any?, color: Long, composer: Composer, changed: Int, defaults: Int) =
        runComposable(composer) {
            Text(
                text, modifier ?: Modifier, fontSize = 22.sp, fontWeight = FontWeight.Bold,
                color = if (defaults and 16 != 0) MaterialTheme.colorScheme.onBackground else Color(color.toULong()),
            )
        }

    @JvmStatic
    fun g(viewModel: OTPViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { OtpScreen(viewModel) }

    /** One account's row of the OTP list; a tap runs [onClick]. The flag and the int (defaults bits 2 and 3) change nothing in the row. */
    @JvmStatic
    fun f(item: OtpUiState, onClick: () -> Unit, isVisible: Boolean, iconRes: Int, composer: Composer, changed: Int, defaults: Int) =
        runComposable(composer) { OtpRow(item, Modifier, onClick = onClick) }

    /** The OTP list of [items]: row tap, long press and details button, the row that registers another account ([onAdd]) and a drag's end ([onMoved], defaults bit 5). */
    @JvmStatic
    fun h(
        items: List<OtpUiState>, onAdd: () -> Unit, onItemClick: (OtpUiState) -> Any?, onItemLongClick: (OtpUiState) -> Any?,
        onItemDetail: (OtpUiState) -> Any?, onMoved: (() -> Unit)?, composer: Composer, changed: Int, defaults: Int,
    ) = runComposable(composer) { OtpList(items, onAdd, onItemClick, onItemLongClick, onItemDetail, onMoved) }
}
