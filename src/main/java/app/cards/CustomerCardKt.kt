/** The customer (company) card: a rounded container, and the card with the company's logo, name and user ID, called with a composer. */
@file:Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")

package app.cards

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.adapters.ComposeLambdaWrapper
import app.migration.service.OtpAccount
import compose.core.lowered

object CustomerCardKt {
    @JvmStatic
    fun CardContainer(modifier: Modifier, content: Function2<*, *, *>, composer: Composer, changed: Int) {
        // The fixed key identifies this group, and the group must be closed by `endRestartGroup`
        // later in the same call to keep the composer's groups balanced.
        val c = composer.startRestartGroup(1525148826)
        c.lowered {
            // The background is applied before the padding, so the rounded 12dp surface also
            // covers the 16dp inner padding. The content is called with the Box's current composer
            // and `changed` = 0.
            Box(modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surfaceContainerLow, RoundedCornerShape(12.dp)).padding(16.dp)) {
                (content as (Composer, Int) -> Unit)(currentComposer, 0)
            }
        }
        // `endRestartGroup` returns null when nothing needs a restart scope. Otherwise the scope
        // gets a `ComposeLambdaWrapper` built from the same modifier, content and flags, which it
        // invokes to recompose this container alone.
        c.endRestartGroup()?.updateScope(ComposeLambdaWrapper(modifier, content, changed, 12) as (Composer, Int) -> Unit)
    }

    /** The [customer]'s company logo (none until it has loaded), company name and user ID. */
    @JvmStatic
    fun CustomerCard(customer: OtpAccount, logo: Bitmap?, composer: Composer, changed: Int) {
        val c = composer.startRestartGroup(-1119553416)
        c.lowered {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The 40dp spacer takes the logo's place, so the texts stay in the same position
                // before and after the logo loads.
                if (logo != null) Image(logo.asImageBitmap(), null, Modifier.size(40.dp)) else Spacer(Modifier.size(40.dp))
                Spacer(Modifier.width(12.dp))
                Column {
                    // A null company name or user ID is shown as empty text rather than failing.
                    Text(customer.cName ?: "", fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
                    Text(customer.userId ?: "", fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // Registers a restart with the same customer, logo and flags, so a recomposition of this
        // card reuses the arguments it was last called with.
        c.endRestartGroup()?.updateScope(ComposeLambdaWrapper(customer, logo, changed, 13) as (Composer, Int) -> Unit)
    }
}
