/*
 * For each row the lazy list calls it with an item scope, an index, a composer and change flags.
 * It takes the account at that index and hands ReorderableRows.row a remembered
 * ReorderableItemContent renderer, with the account's userKey as the row key. It skips the group
 * when nothing needs redrawing.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.otp

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.reorder.ReorderListState
import drag.DragState
import lambdas.ComposableLambdas
import lazylist.ListItemScope
import reorderable.ReorderableRows
import kotlin.jvm.internal.Lambda

/** Renders a single row of the reorderable OTP list inside the drag-aware LazyColumn. */
class OtpListItemContent(
    private val accounts: List<OtpUiState>,
    private val scope: ReorderListState,
    private val density: Dp?,
    private val onMove: Function0<Unit>,
    private val dragState: DragState,
    private val key: Function1<Any?, Any?>,
    private val selected: MutableState<List<OtpUiState>>,
    private val selection: MutableState<Any?>,
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val itemScope = p1 as ListItemScope
        val index = p2 as Int
        val composer = p3 as Composer

        val changedFlags = p4 as Int
        // The two-bit change fields are filled only when the caller left them empty: 4 if
        // itemScope changed, else 2, and likewise 32 or 16 for the index. Flags 0 with both
        // unchanged give 0x12.
        val isSelected = if ((changedFlags and 0x00000006) == 0) changedFlags or (if (composer.changed(itemScope)) 4 else 2) else changedFlags
        val elevated = if ((changedFlags and 0x00000030) == 0) isSelected or (if (composer.changed(index)) 32 else 16) else isSelected
        // The first argument is false only when the masked flags equal 0x92, for example caller
        // bits 0x80 with both values unchanged.
        if (composer.shouldExecute((elevated and 0x00000093) != 0x00000092, elevated and 0x00000001)) {
            // Throws if index falls outside accounts.
            val account = accounts[index]
            val stableKey = account.userKey
            val content = key
            val result = selected
            val itemsAndStates = selection
            val reorderState = density
            val interactionHandler = onMove
            val scopeProvider = dragState
            val handler = ReorderableItemContent(reorderState, interactionHandler, scopeProvider, content, result, account, itemsAndStates)
            val renderer = ComposableLambdas.remember(1721741095, composer, handler)
            ReorderableRows.row(itemScope, scope, stableKey, null, false, null, renderer, composer, elevated and 0x0000000E or 0x00180000)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
