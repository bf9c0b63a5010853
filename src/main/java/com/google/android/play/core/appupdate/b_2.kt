/** `b_2`, an R8 merge of top-level functions: the persistent vector's index arithmetic, the exit confirmation, a screen's title line, the OTP screen, its list and row. */
@file:OptIn(ExperimentalMaterial3Api::class)
@file:Suppress("ClassName", "UNCHECKED_CAST")

package com.google.android.play.core.appupdate

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.o_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import app.adapters.FunctionRefAdapter
import app.otp.OtpListBuilder
import app.otp.OtpScreenContent
import app.otp.OtpUiState
import app.otp.SyncSelectionCoroutine
import app.screens.ClickRow
import app.screens.LogoutScreen
import app.screens.OtpList
import app.screens.OtpRow
import app.ui.auth.BottomSheetContent
import app.ui.auth.BottomSheetItem
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.logout.LogoutViewModel
import com.alnolia.anyauth.android.ui.modules.otp.OTPViewModel
import com.alnolia.anyauth.android.ui.modules.otp.info.OTPInfoActivity
import helpers.observeAsStateOf
import helpers.runComposable
import sh.calvin.reorderable.rememberReorderableLazyListState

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

    /**
     * The OTP screen: a Scaffold whose bottom bar is [OtpScreenContent.otpScreen] (OTP tab current) over the account list
     * ([OtpListBuilder]'s reorderable cards: a press records activity, a tap copies the code, a drag's order is kept, the
     * ⋮ selects the account) and the row that registers another; the selected account's options sheet
     * ([BottomSheetContent] kind 0): its details (OTPInfoActivity, by the key it is stored under) and delete.
     * AccountScreenContent, the first commit's body, is held out (README); this is its body from the parts in the build.
     */
    @JvmStatic
    fun g(viewModel: OTPViewModel, composer: Composer, changed: Int) = runComposable(composer) {
        val accounts = (viewModel.otpListLiveData as LiveData<List<OtpUiState>?>).observeAsStateOf(null).value.orEmpty()
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        val selected = remember { mutableStateOf<Any?>(null) }
        val accountsState = remember { mutableStateOf(accounts) }
        val listState = rememberLazyListState()
        // AccountMoveHandler: the dragged row takes its new place in the list shown.
        val reorderState = rememberReorderableLazyListState(listState) { from, to ->
            accountsState.value = accountsState.value.toMutableList().apply { add(to.index, removeAt(from.index)) }
            haptic.performHapticFeedback(HapticFeedbackType.SegmentFrequentTick)
        }
        LaunchedEffect(accounts) { SyncSelectionCoroutine(reorderState, accounts, accountsState).invoke(this) }
        // Case 22 records user activity (on each press of a card); case 21 opens the company-code screen.
        val touch = FunctionRefAdapter(0, viewModel, OTPViewModel::class.java, "touch", "touch()V", 0, 22)
        val onItemsChanged: (Any?) -> Any? = { viewModel.saveOrder(it as List<OtpUiState>) }
        // The details are looked up, and the account deleted, by the key it is stored under.
        val onInfoClick: (OtpUiState) -> Unit = {
            context.startActivity(Intent(context, OTPInfoActivity::class.java).putExtra("bundle_customer_info", viewModel.customerInfoOf(it)))
        }
        val onDeleteClick: (OtpUiState) -> Unit = { viewModel.repository.deleteInfo(viewModel.customerInfoOf(it)) }
        Scaffold(bottomBar = OtpScreenContent.otpScreen as @Composable () -> Unit) { padding ->
            Column(Modifier.fillMaxSize().padding(padding)) {
                LazyColumn(
                    Modifier.weight(1f).padding(horizontal = 16.dp), listState, PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) { OtpListBuilder(accountsState, reorderState, null, { touch.invoke() }, haptic, onItemsChanged, selected).invoke(this) }
                ClickRow(stringResource(R.string.otp_add_account)) {
                    FunctionRefAdapter(0, viewModel, OTPViewModel::class.java, "addAccount", "addAccount()V", 0, 21).invoke()
                }
            }
            val account = selected.value as OtpUiState?
            if (account != null) {
                val items = listOf(
                    BottomSheetItem(R.drawable.ic_account, stringResource(R.string.account_info)) { onInfoClick(account) },
                    BottomSheetItem(R.drawable.ic_delete, stringResource(R.string.account_delete), o_2(onDeleteClick, account, selected, 9)),
                )
                ModalBottomSheet({ selected.value = null }) {
                    (BottomSheetContent("${account.customerName} ${account.userId}", 0, items) as @Composable ColumnScope.() -> Unit)()
                }
            }
        }
    }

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
