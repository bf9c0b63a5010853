/** The approval screen's title: the request's title over its subtitle (service and user). */
package detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The title and subtitle both use the theme's onBackground colour. The title is set at 24 sp bold
 * and the subtitle at 16 sp regular, so the two read as heading and detail.
 */
@Composable
fun DetailTitle(fullTitle: String, subtitle: String) {
    // Column centres the box of each Text, while TextAlign.Center on each Text also centres its
    // lines when a long title or subtitle wraps.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(fullTitle, fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onBackground)
        // The 8 dp spacer is the only gap between title and subtitle.
        Spacer(Modifier.height(8.dp))
        Text(subtitle, fontSize = 16.sp, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.onBackground)
    }
}
