/** `ItemContent`: the body of an OTP account card (variant 1): issuer and user, options button, the code and its countdown. */
@file:Suppress("UNCHECKED_CAST")

package items

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.otp.OtpUiState
import com.alnolia.anyauth.android.R

/**
 * Called as a ColumnScope content lambda with the caller's composer, it draws the body for the
 * account it was built with, and pressing the options button writes that account into selection.
 */
class ItemContent(
    private val account: OtpUiState,
    private val itemHeight: Dp?,
    private val selection: MutableState<Any?>,
    private val itemState: MutableState<List<OtpUiState>>,
    private val variant: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // The composable lambda is cast to its lowered (Composer, Int) form and called with the
        // caller's composer, so the body joins that composition; 1 goes in as its changed
        // argument.
        val body: @Composable () -> Unit = { OtpCardBody(account, selection) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

/** The card's content; the options button selects the account, which opens its options sheet. */
@Composable
private fun OtpCardBody(account: OtpUiState, selection: MutableState<Any?>) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The logo and its 8 dp gap appear only when the account has a bitmap.
            account.ciBitmap?.let {
                Image(it.asImageBitmap(), null, Modifier.size(24.dp))
                Spacer(Modifier.width(8.dp))
            }
            // weight(1f) gives the names the width left over by the logo and the button, which
            // pushes the button to the row's end.
            Column(Modifier.weight(1f)) {
                Text(account.customerName, fontWeight = FontWeight.Bold)
                Text(account.userId, fontSize = 13.sp)
            }
            // Stores the whole account object, and whatever watches selection reacts to it.
            IconButton(onClick = { selection.value = account }) {
                Icon(painterResource(R.drawable.ic_more_vert), stringResource(R.string.detail_label))
            }
        }
        Spacer(Modifier.height(12.dp))
        Text(account.otpCode, fontSize = 32.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // The floor of 1 keeps a zero or negative cycle from dividing by zero; with a cycle of 30
        // and 12 seconds left, the bar shows 12 / 30 = 0.4.
        val cycle = account.cycle.coerceAtLeast(1)
        // Progress is given as a lambda, so it is read when the bar draws.
        LinearProgressIndicator(progress = { account.remainingSeconds.toFloat() / cycle }, modifier = Modifier.fillMaxWidth())
        Text("${account.remainingSeconds}s", fontSize = 12.sp)
    }
}
