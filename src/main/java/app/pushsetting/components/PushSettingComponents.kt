/** `PushSettingComponents`: the push-setting screen's composables (sections, setting rows, reset action), with lowered entry points. */
@file:Suppress("UNCHECKED_CAST")

package app.pushsetting.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pushsetting.ui.PushSettingSectionsContent
import com.alnolia.anyauth.android.R

/**
 * Each entry point wraps a composable in a lambda and calls it in its compiled (Composer, Int)
 * form with the caller's composer and a fixed 1, so the caller's changed and defaults values are
 * not passed on.
 */
object PushSettingComponents {
    /**
     * The screen: a Scaffold whose body is the FIDO and push sections. [actionHidden] hides the push-reset
     * action; [onValueChange] receives a (title, description) pair to explain a setting.
     */
    @JvmStatic
    fun renderSettingsSections(
        actionHidden: Boolean, fidoChecked: Boolean, pushChecked: Boolean, pushEnabled: Boolean,
        onAction: () -> Unit, onFidoClick: () -> Unit, onPushClick: () -> Unit, onValueChange: Any,
        composer: Composer, changed: Int,
    ) {
        // PushSettingSectionsContent gets the caller's changed value, the callbacks and the flags,
        // and its result is the Scaffold body that receives the inner padding; the cast of
        // onValueChange checks only that it is a two-argument function.
        val content = PushSettingSectionsContent(
            changed, onAction, onFidoClick, onPushClick, onValueChange as (String, String) -> Unit, actionHidden, fidoChecked, pushChecked, pushEnabled,
        ) as @Composable (PaddingValues) -> Unit
        // Only the content slot is set, so every other Scaffold slot keeps its default.
        val body: @Composable () -> Unit = { Scaffold(content = content) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** A titled section holding [content]. */
    @JvmStatic
    fun renderSection(title: String, content: Any, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { Section(title, content as @Composable () -> Unit) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** One setting row: [title], a switch in state [checked] that calls [onClick], and an info button when [showInfo]. */
    @JvmStatic
    fun renderSettingItem(
        title: String, checked: Boolean, enabled: Boolean, onClick: () -> Unit, onInfoClick: () -> Unit,
        showInfo: Boolean, composer: Composer, changed: Int, defaults: Int,
    ) {
        val body: @Composable () -> Unit = { SettingItem(title, checked, enabled, onClick, onInfoClick, showInfo) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }

    /** The push-reset button. */
    @JvmStatic
    fun renderPushAction(onAction: () -> Unit, composer: Composer, changed: Int) {
        val body: @Composable () -> Unit = { PushAction(onAction) }
        (body as (Composer, Int) -> Unit)(composer, 1)
    }
}

@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    // The 20.dp horizontal padding is the same as the reset button's, so section titles line up
    // with that button.
    Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Text(title, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        content()
    }
}

@Composable
private fun SettingItem(
    title: String, checked: Boolean, enabled: Boolean, onClick: () -> Unit, onInfoClick: () -> Unit, showInfo: Boolean,
) {
    // The whole row is clickable, and the switch's change callback ignores the new value and calls
    // onClick, so tapping the row and tapping the switch do the same thing; enabled turns both off
    // together.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width left after the info button and the switch,
        // which pushes those two to the row's end.
        Text(title, Modifier.weight(1f), fontSize = 16.sp)
        if (showInfo) {
            // The info button has its own click handler, so tapping it calls onInfoClick and not
            // the row's onClick.
            IconButton(onClick = onInfoClick) {
                Icon(painterResource(R.drawable.ic_info), null, Modifier.size(15.dp))
            }
        }
        Switch(checked = checked, onCheckedChange = { onClick() }, enabled = enabled)
    }
}

@Composable
private fun PushAction(onAction: () -> Unit) {
    // fillMaxWidth comes before padding, so the button spans the full width less 20.dp on each
    // side.
    OutlinedButton(onClick = onAction, modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
        Text(stringResource(R.string.push_setting_reset))
    }
}
