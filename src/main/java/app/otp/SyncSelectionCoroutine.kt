/*
 * Copies selectedItems into itemsState. Outside a drag the list is replaced outright. During a
 * drag the current order stays, and entries are swapped for the item with the same userKey.
 */
package app.otp

import androidx.compose.runtime.MutableState
import app.reorder.ReorderListState
import app.reorder.dragging
import kotlinx.coroutines.CoroutineScope

class SyncSelectionCoroutine(
    private val store: ReorderListState,
    private val selectedItems: List<OtpUiState>,
    private val itemsState: MutableState<List<OtpUiState>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // The dragging value is cast, so anything other than a Boolean throws here.
        if (store.dragging.value as Boolean) {
            // Keep the current order and only refresh the data of items that are still present.
            itemsState.value = itemsState.value.map { current ->
                itemByKey(selectedItems, current) ?: current
            }
        } else {
            itemsState.value = selectedItems
        }
    }

    /**
     * Returns the first item that shares key's userKey, or null when none does, so later
     * duplicates are never returned.
     */
    private fun itemByKey(items: List<OtpUiState>, key: OtpUiState): OtpUiState? {
        for (item in items) {
            if (item.userKey == key.userKey) return item
        }
        return null
    }
}
