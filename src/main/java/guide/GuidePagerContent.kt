/** `GuidePagerContent`: lazy-list item content; variant 1 shows the OTP account at the index as a plain (not draggable) card. */
package guide

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.otp.OtpUiState
import items.ItemContent

class GuidePagerContent(private val variant: Int, private val accounts: List<OtpUiState>) :
    (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Builds the card for accounts[index] and calls it in its lowered (Composer, Int) form, which
     * the cast relies on the Compose compiler to provide; an index outside accounts throws.
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { OtpAccountCard(accounts[index]) }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

@Composable
private fun OtpAccountCard(account: OtpUiState) {
    // Remembered by position with no keys, so the selection and the one-account list survive
    // recomposition but are not rebuilt if another account lands at this index.
    val selection = remember { mutableStateOf<Any?>(null) }
    val items = remember { mutableStateOf(listOf(account)) }
    Card {
        // The ItemContent object is invoked at once, with the Card's column scope as receiver.
        ItemContent(account, null, selection, items, 1)(this, currentComposer, 0)
    }
}
