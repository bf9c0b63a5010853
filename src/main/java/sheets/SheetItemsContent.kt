/** `SheetItemsContent`: a bottom sheet's body, its [title] over one row per item (icon and title; a tap runs the item's action). */
@file:Suppress("UNUSED_PARAMETER")

package sheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.auth.BottomSheetItem
import compose.core.lowered

/**
 * Compose calls this as a bottom sheet's content lambda. The title and items are captured when the
 * instance is built, so showing a different list takes a new instance.
 */
class SheetItemsContent(private val title: String, changed: Int, private val items: List<BottomSheetItem>) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, dirty: Int) {
        // When the low two bits of dirty equal 2 and the composer allows skipping, the previous
        // output is kept. For example, dirty 2 skips, while dirty 3 recomposes.
        if ((dirty and 3) == 2 && composer.skipping) {
            // This must run before returning early so the composer moves past this group's slots.
            composer.skipToGroupEnd()
            return
        }
        composer.lowered {
            // The 24 dp bottom padding leaves room below the last row.
            Column(Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                Text(title, Modifier.padding(20.dp, 12.dp), fontSize = 18.sp, fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface)
                // Rows follow the list's order, and an empty list shows only the title.
                for (item in items) {
                    // Because clickable comes before padding, the tap area covers the whole
                    // padded, full-width row.
                    Row(
                        Modifier.fillMaxWidth().clickable { item.onClick() }.padding(20.dp, 14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon has no content description, so only the row's text is
                        // announced.
                        Icon(painterResource(item.iconRes), null, tint = MaterialTheme.colorScheme.onSurface)
                        Spacer(Modifier.width(16.dp))
                        Text(item.title, fontSize = 16.sp, color = MaterialTheme.colorScheme.onSurface)
                    }
                }
            }
        }
    }
}
