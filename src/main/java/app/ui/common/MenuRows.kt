/** The menu's rows: an entry with its icon (and an arrow when it opens a screen), the version row, and the menu body with its actions. */
package app.ui.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.menu.MenuScreenLayout

/**
 * The whole row is the tap target, because clickable comes before padding and so the 4 dp vertical
 * padding lies inside the tappable area. The icon has a null content description, which leaves the
 * title text to carry the meaning. The title takes weight 1f, so it fills the leftover width and
 * pushes the ">" arrow to the right edge; without the arrow, the title fills the row.
 */
@Composable
fun MenuTitleRow(iconRes: Int, title: String, showArrow: Boolean = true, onClick: () -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onClick() }.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(painterResource(iconRes), null, Modifier.size(24.dp), tint = MaterialTheme.colorScheme.onBackground)
        Spacer(Modifier.width(12.dp))
        Text(title, Modifier.weight(1f), fontSize = 17.sp, color = MaterialTheme.colorScheme.onBackground)
        if (showArrow) Text(">", fontSize = 17.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

@Composable
fun MenuVersionRow(title: String) {
    val context = LocalContext.current
    // The app's own package info is looked up each time the row composes, since nothing here is
    // remembered; a null versionName shows as an empty string.
    val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // The weight on the title keeps the version text pinned to the right edge, whatever the
        // length of the title.
        Text(title, Modifier.weight(1f), fontSize = 17.sp, color = MaterialTheme.colorScheme.onBackground)
        Text(version, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** The menu body ([MenuScreenLayout]): reset, time sync, authentication management, data import (when [showDataImport]), theme. */
@Composable
fun MenuOptions(onReset: () -> Unit, onSyncTime: () -> Unit, onAuthSetting: () -> Unit, onImport: () -> Unit, onTheme: () -> Unit, showDataImport: Boolean) {
    // MenuScreenLayout is built with 0 followed by the five callbacks and the flag, in the same
    // order as this function's parameters. The result is then called directly in its lowered form,
    // with zero padding, the current composer and a changed mask of 0, so the body lays itself out
    // with no insets.
    MenuScreenLayout(0, onReset, onSyncTime, onAuthSetting, onImport, onTheme, showDataImport).invoke(PaddingValues(0.dp), currentComposer, 0)
}
