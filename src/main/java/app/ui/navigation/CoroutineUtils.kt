/** `CoroutineUtils.screenButton`: the bottom navigation bar (OTP, QR, settings) with one tab current, called with the composer by hand. */
package app.ui.navigation

import androidx.compose.material3.NavigationBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.core.ComposeContentLambda
import app.ui.auth.MenuTab
import compose.core.lowered

object CoroutineUtils {
    @JvmStatic
    fun screenButton(current: MenuTab, composer: Composer, changed: Int) = composer.lowered { BottomNavBar(current) }
}

/** The bar's items are the tree's nav-bar content (ComposeContentLambda's last branch: OTP, QR, settings, [current] selected). */
@Composable
fun BottomNavBar(current: MenuTab) {
    val context = LocalContext.current
    val items = remember(context, current) { ComposeContentLambda(current, 9, context) }
    NavigationBar { items(this, currentComposer, 0) }
}
