/*
 * Builds the account screen body inside the scaffold padding. It is a column holding the
 * reorderable account list box, followed by an options sheet while an account is selected. The
 * incoming accounts seed a list state once, and SyncAccountsEffect receives the reorder state, the
 * current accounts and that list state. Reordering is wired by remembering, in order: a
 * pixel-amount provider, a coroutine scope and an auto scroller, then a second scope, an
 * orientation provider and finally the h0_2 reorder state built from all of them. The list state,
 * reorder state and haptic object flow into AccountListBoxContent, and the selected account drives
 * the sheet through selectedAccountState.
 */
package app.otp

import app.ui.lambdas.x0_2
import app.ui.lambdas.y0_2
import androidx.compose.foundation.lazy.layout.l1_2
import androidx.compose.foundation.lazy.layout.o0_2
import androidx.compose.runtime.b1_2
import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import c0.d0_2
import com.alnolia.anyauth.android.R
import e2.o1_2
import app.reorder.e0_2
import app.reorder.f0_2
import app.reorder.h0_2
import app.reorder.r0_2
import kotlin.jvm.internal.Lambda
import w.j1_2

// Scaffold content: reorderable account list plus the options sheet of the selected account
class AccountScreenContent(
    private val accounts: List<OtpUiState>,
    private val onAddAccount: () -> Unit,
    private val onSelect: (OtpUiState) -> Unit,
    private val selectedAccountState: b1_2<OtpUiState?>,
    private val onInfoClick: (OtpUiState) -> Unit,
    private val onDeleteClick: (OtpUiState) -> Unit
) : Lambda<Any>(3), Function3<Any?, Any?, Any?, Any> {

    /**
     * Expects an x0_2 padding value as the first argument. The dirty computation follows the same
     * rule as the list box content, adding 4 or 2 after composer.g(paddingValues) when the low
     * bits of changed are zero.
     */
    override fun invoke(paddingArg: Any?, composerArg: Any?, changedArg: Any?): Any {
        val paddingValues = paddingArg as x0_2
        val composer = composerArg as p_2
        val changed = (changedArg as Number).toInt()
        // Skip recomposition when the padding did not change
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.g(paddingValues)) 4 else 2) else changed
        if ((dirty and 0x5b) == 18 && composer.x()) {
            composer.N()
        } else {
            val modifierCompanion = e1.m_2.a
            // Column filling the screen inside the scaffold padding
            val columnModifier = androidx.compose.foundation.layout.a_2.h(androidx.compose.foundation.layout.c_2.c, paddingValues)
            val columnMeasurePolicy = a0.a0_2.a(a0.m_2.c, e1.c_2.l, composer, 0)
            val compositeKeyHash = composer.P
            val localMap = composer.m()
            val materializedModifier = e1.a_2.d(composer, columnModifier)
            val nodeFactory = d2.i_2.b
            composer.X()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            w_2.z(composer, columnMeasurePolicy, d2.i_2.e)
            w_2.z(composer, localMap, d2.i_2.d)
            val setCompositeKeyHash = d2.i_2.f
            // The key hash setter runs only when composer.O is true or the held value differs from
            // compositeKeyHash. The measure policy, locals and modifier are written
            // unconditionally, in that order.
            if (composer.O || composer.H() != compositeKeyHash) {
                org.spongycastle.asn1.pkcs.a_2.t(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            w_2.z(composer, materializedModifier, d2.i_2.c)
            val hapticFeedback = composer.k(o1_2.l) as t1.a_2
            var accountsHolder = composer.H()
            val empty = androidx.compose.runtime.k_2.a
            val accounts = this.accounts
            if (accountsHolder === empty) {
                // Filled only when the slot holds the sentinel, so a later accounts list does not
                // replace it here; SyncAccountsEffect is handed the new list instead.
                accountsHolder = w_2.v(accounts)
                composer.e0(accountsHolder)
            }
            val accountsState = accountsHolder as b1_2<List<OtpUiState>>
            val lazyListState = d0_2.a(composer)
            // The same accountsState object goes to the move handler, the sync effect and the list
            // box, so all three share one list state.
            val moveHandler = AccountMoveHandler(hapticFeedback, accountsState, null)
            // Reorderable list state with auto-scroll near the list edges
            composer.T(-645045624)
            val zeroPadding = 0f
            val scrollThresholdPadding = y0_2(zeroPadding, zeroPadding, zeroPadding, zeroPadding)
            val scrollThreshold = eh.o_2.a
            composer.T(1347434050)
            val listStateChanged = composer.g(lazyListState)
            var pixelAmountHolder = composer.H()
            if (listStateChanged || pixelAmountHolder === empty) {
                // Rebuilt whenever composer.g(lazyListState) reports a change, so the provider is
                // created from the lazyListState of that composition.
                pixelAmountHolder = e0_2(lazyListState, 0)
                composer.e0(pixelAmountHolder)
            }
            val pixelAmountProvider = pixelAmountHolder as Function0<*>
            composer.p(false)
            composer.T(996643712)
            var scrollerScopeHolder = composer.H()
            if (scrollerScopeHolder === empty) {
                val coroutineScope = w_2.k(composer)
                val scopeHolder = androidx.compose.runtime.a0_2(coroutineScope)
                composer.e0(scopeHolder)
                scrollerScopeHolder = scopeHolder
            }
            val scrollerScope = (scrollerScopeHolder as androidx.compose.runtime.a0_2).a
            val pixelAmountState = w_2.y(pixelAmountProvider, composer)
            // durationState and the composer.f(100L) check use the same 100. The scroller is
            // rebuilt only when that value, lazyListState or scrollerScope is reported changed. It
            // receives pixelAmountState and durationState wrapped in l1_2 with 12.
            val durationState = w_2.y(100L, composer)
            composer.T(1852585201)
            val scrollerKeysChanged = composer.g(lazyListState) or composer.g(scrollerScope)
            val scrollerChanged = composer.f(100L) or scrollerKeysChanged
            var scrollerHolder = composer.H()
            if (scrollerChanged || scrollerHolder === empty) {
                val scrollSettings = l1_2(pixelAmountState, 12, durationState)
                scrollerHolder = r0_2(lazyListState, scrollerScope, scrollSettings)
                composer.e0(scrollerHolder)
            }
            val scroller = scrollerHolder as r0_2
            composer.p(false)
            composer.p(false)
            val density = composer.k(o1_2.h) as e3.c_2
            // scrollThreshold from eh.o_2.a is converted with the current density, and the four
            // padding sides below are converted the same way. With every side at 0,
            // thresholdPaddingPx holds four zeros.
            val scrollThresholdPx = density.u(scrollThreshold)
            var stateScopeHolder = composer.H()
            if (stateScopeHolder === empty) {
                val coroutineScope = w_2.k(composer)
                val scopeHolder = androidx.compose.runtime.a0_2(coroutineScope)
                composer.e0(scopeHolder)
                stateScopeHolder = scopeHolder
            }
            val stateScope = (stateScopeHolder as androidx.compose.runtime.a0_2).a
            val onMoveState = w_2.y(moveHandler, composer)
            val layoutDirection = composer.k(o1_2.n) as e3.m_2
            // Start and end are resolved from scrollThresholdPadding with layoutDirection, while
            // top and bottom use zeroPadding directly; all four are 0 here.
            val startPaddingPx = density.u(androidx.compose.foundation.layout.a_2.e(scrollThresholdPadding, layoutDirection))
            val endPaddingPx = density.u(androidx.compose.foundation.layout.a_2.d(scrollThresholdPadding, layoutDirection))
            val topPaddingPx = density.u(zeroPadding)
            val bottomPaddingPx = density.u(zeroPadding)
            val thresholdPaddingPx = eh.a_2(startPaddingPx, endPaddingPx, topPaddingPx, bottomPaddingPx)
            composer.T(1347465600)
            val listStateChangedForOrientation = composer.g(lazyListState)
            var orientationHolder = composer.H()
            if (listStateChangedForOrientation || orientationHolder === empty) {
                orientationHolder = e0_2(lazyListState, 1)
                composer.e0(orientationHolder)
            }
            val orientationProvider = orientationHolder as Function0<*>
            composer.p(false)
            val orientationState = w_2.n(orientationProvider)
            val orientation = orientationState.value as j1_2
            composer.T(1347468268)
            // The reorder state is rebuilt when stateScope, lazyListState, scrollThreshold,
            // scrollThresholdPadding, scroller or orientation is reported changed. Boolean or does
            // not short-circuit, so every composer check runs even after one returns true.
            val scopeOrListChanged = composer.g(stateScope) or composer.g(lazyListState)
            val thresholdChanged = composer.d(scrollThreshold) or scopeOrListChanged
            val paddingOrScrollerChanged = composer.g(scrollThresholdPadding) or thresholdChanged or composer.g(scroller)
            val reorderKeysChanged = composer.g(orientation) or paddingOrScrollerChanged
            var reorderHolder = composer.H()
            if (reorderKeysChanged || reorderHolder === empty) {
                // Ordinal 0 selects f0_2.g and ordinal 1 selects f0_2.h; any other ordinal throws
                // NoWhenBranchMatchedException.
                val ordinal = (orientationState.value as j1_2).ordinal
                val orientationKind: f0_2
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        throw NoWhenBranchMatchedException()
                    }
                    orientationKind = f0_2.h
                } else {
                    orientationKind = f0_2.g
                }
                val collectionState = a4.g_2(10, lazyListState)
                reorderHolder = h0_2(
                    collectionState, stateScope, onMoveState, scrollThresholdPx, thresholdPaddingPx, scroller,
                    layoutDirection, orientationKind
                )
                composer.e0(reorderHolder)
            }
            val reorderState = reorderHolder as h0_2
            composer.p(false)
            composer.p(false)
            // accounts is passed both as the first argument and inside SyncAccountsEffect,
            // together with reorderState and accountsState, because accountsState is seeded only
            // once above.
            w_2.f(composer, accounts, SyncAccountsEffect(reorderState, accounts, accountsState, null))
            // Account list box taking the remaining height
            val boxModifier = androidx.compose.foundation.layout.a_2.k(a0.d0_2.a(modifierCompanion, 1.0f), 16f, 0.0f, 2)
            a0.e_2.a(
                boxModifier, null, false,
                z0.d_2.b(
                    -1977224460, composer,
                    AccountListBoxContent(
                        lazyListState, accountsState, reorderState, onAddAccount, hapticFeedback, onSelect,
                        selectedAccountState
                    )
                ),
                composer, 3072
            )
            // Placed after the box, so the list box lies between composer.X() and this call while
            // the options sheet below lies outside them.
            composer.p(true)

            // Options sheet for the selected account
            val selectedAccountState = this.selectedAccountState
            val selected = selectedAccountState.value
            // The sheet is composed only while selectedAccountState holds an account. The same
            // state object also reaches AccountListBoxContent and the delete option.
            if (selected != null) {
                val stateChanged = composer.g(selectedAccountState)
                var dismissHolder = composer.H()
                if (stateChanged || dismissHolder === empty) {
                    // The dismiss callback o0_2(selectedAccountState, 5) is rebuilt when
                    // composer.g reports that selectedAccountState changed.
                    dismissHolder = o0_2(selectedAccountState, 5)
                    composer.e0(dismissHolder)
                }
                val onDismissRequest = dismissHolder as Function0<Unit>
                // Example: customerName "Shop" and userId "u42" give the title "Shop u42". The
                // space is inserted even when either part is empty.
                val title = "${selected.customerName} ${selected.userId}"
                // Two entries, info first and delete second, each with an icon, a string resolved
                // through v1.c_2.a0 and a callback capturing selected. Only the delete callback
                // also receives selectedAccountState.
                val options = listOf(
                    x6.e_2(
                        R.drawable.ic_account,
                        v1.c_2.a0(R.string.account_info, composer),
                        l1_2(onInfoClick, 21, selected)
                    ),
                    x6.e_2(
                        R.drawable.ic_delete,
                        v1.c_2.a0(R.string.account_delete, composer),
                        androidx.compose.runtime.o_2(onDeleteClick, selected, selectedAccountState, 9)
                    )
                )
                uf.a_2.g(onDismissRequest, title, null, options, composer, 0, 4)
            }
        }
        return Unit
    }
}
