/** The OTP list and its row as b_2.h and b_2.f draw them (the OTP screen's previews): each account's company, user and current code with the time it has left, and the row that registers another. */
package app.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.key
import sh.calvin.reorderable.ReorderableColumn
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnolia.anyauth.android.R
import app.otp.OtpUiState

/** The OTP list without its view model: a tap hands the row to [onItemClick], a long press starts its drag ([onItemLongClick]), its details button goes to [onItemDetail], a drag's end to [onMoved]; then the row that registers another account. */
@Composable
fun OtpList(
    items: List<OtpUiState>, onAdd: () -> Unit, onItemClick: (OtpUiState) -> Any?, onItemLongClick: (OtpUiState) -> Any?,
    onItemDetail: (OtpUiState) -> Any?, onMoved: (() -> Unit)?,
) {
    Column(Modifier.fillMaxSize()) {
        ReorderableColumn(
            items.map { it.userKey },
            onSettle = { _, _ -> onMoved?.invoke() },
            modifier = Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()),
        ) { index, _, _ ->
            val item = items[index]
            key(item.userKey) {
                OtpRow(item, Modifier.longPressDraggableHandle(onDragStarted = { onItemLongClick(item) }), { onItemDetail(item) }) { onItemClick(item) }
            }
        }
        ClickRow(stringResource(R.string.otp_add_account), onClick = onAdd)
    }
}

/** One account's row: company, user, code and the time it has left; [handle] makes it draggable, [onDetail] adds a details button. */
@Composable
fun OtpRow(item: OtpUiState, handle: Modifier, onDetail: (() -> Unit)? = null, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.background).then(handle).clickable(onClick = onClick).padding(20.dp, 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            item.ciBitmap?.let { Image(it.asImageBitmap(), null, Modifier.size(24.dp)); Spacer(Modifier.width(8.dp)) }
            Text(item.customerName, Modifier.weight(1f), fontSize = 15.sp, color = MaterialTheme.colorScheme.onBackground)
            Text(item.userId, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            if (onDetail != null) IconButton(onDetail) { Icon(painterResource(R.drawable.ic_more_vert), stringResource(R.string.detail_label)) }
        }
        Text(item.otpCode, fontSize = 30.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.primary)
        LinearProgressIndicator(
            progress = { if (item.cycle > 0) item.remainingSeconds.toFloat() / item.cycle else 0f },
            modifier = Modifier.fillMaxWidth(),
        )
    }
    HorizontalDivider()
}
