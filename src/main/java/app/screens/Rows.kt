/** Plain building blocks of the settings-like screens: a screen with a title bar, a clickable row, a switch row, a radio row. */
package app.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The title stays fixed at the top and only content scrolls. This works because the inner column
 * takes the leftover height by weight before verticalScroll is applied.
 */
@Composable
fun TitledScreen(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        Text(title, Modifier.padding(20.dp), fontSize = 22.sp, fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground)
        Column(Modifier.weight(1f).fillMaxWidth().verticalScroll(rememberScrollState()), content = content)
    }
}

/**
 * A small heading in the primary colour, with no divider, placed above a group of rows.
 */
@Composable
fun SectionTitle(text: String) {
    Text(text, Modifier.padding(start = 20.dp, top = 16.dp, bottom = 4.dp), fontSize = 13.sp,
        color = MaterialTheme.colorScheme.primary)
}

/**
 * The row is clickable only when onClick is non-null, so a row without it has no ripple and
 * ignores taps. The label takes the remaining width, which pushes any value to the right end. A
 * divider always follows the row.
 */
@Composable
fun ClickRow(text: String, value: String? = null, onClick: (() -> Unit)? = null) {
    Row(
        Modifier.fillMaxWidth().let { if (onClick != null) it.clickable { onClick() } else it }.padding(20.dp, 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, Modifier.weight(1f), fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        if (value != null) Text(value, fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
    HorizontalDivider()
}

/**
 * Tapping the row sends the negation of checked, and the switch itself sends its new value, so
 * both paths pass the same result to onChange. The caller must store that result, because checked
 * is not kept here.
 */
@Composable
fun SwitchRow(text: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onChange(!checked) }.padding(20.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, Modifier.weight(1f), fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
        Switch(checked, onChange)
    }
    HorizontalDivider()
}

/**
 * The row and the radio button both call onClick. There is no divider here, and which option is
 * selected is owned by the caller.
 */
@Composable
fun RadioRow(text: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(12.dp, 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected, onClick)
        Text(text, fontSize = 16.sp, color = MaterialTheme.colorScheme.onBackground)
    }
}
