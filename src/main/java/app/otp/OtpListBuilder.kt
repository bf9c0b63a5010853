/*
 * Called with the list-building scope, it adds one interval for the current accounts. The
 * interval's first factory maps an index to that account's userKey, and its second returns null
 * for any valid index. OtpListItemContent draws each row with the reorder, drag and selection
 * state passed in.
 */
package app.otp

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import app.reorder.ReorderListState
import drag.DragState
import lambdas.AuthOption
import lazylist.ListContentScope
import lazylist.ListInterval
import lazylist.intervals
import kotlin.jvm.internal.Lambda

/** Builds the reorderable OTP account list items for the main LazyColumn. */
class OtpListBuilder(
    private val accountsState: MutableState<List<OtpUiState>>,
    private val scope: ReorderListState,
    private val density: Dp?,
    private val onMove: Function0<Unit>,
    private val dragState: DragState,
    private val key: Function1<Any?, Any?>,
    private val selection: MutableState<Any?>,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val lazyListScope = p1 as ListContentScope
        // All three factories share this one list, so the count and every row index refer to the
        // same snapshot.
        val accounts = accountsState.value
        val count = accounts.size

        val keyFactory = OtpListItems(0, accounts)
        val typeFactory = OtpListItems(1, accounts)
        val content = OtpListItemContent(accounts, scope, density, onMove, dragState, key, accountsState, selection)
        val composable = AuthOption(-632812321, content, true)
        val item = ListInterval(keyFactory, typeFactory, composable)
        lazyListScope.intervals.add(count, item)

        return Unit
    }
}
