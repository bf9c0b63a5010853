/**
 * `components.MetadataParser`: the app's top bar and its pieces (back button, title), a value row and an action
 * button, as lowered code calls them (composer and changed bits last); each registers its own restart lambda.
 */
@file:Suppress("UNUSED_PARAMETER")

package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.auth.ActionButton
import app.ui.auth.BackIcon
import app.ui.auth.Header
import app.ui.auth.HeaderIcon
import app.ui.auth.IconContent
import app.ui.auth.SummaryText
import app.ui.auth.TitleTextContent
import app.ui.auth.ValueText
import com.alnolia.anyauth.android.R
import compose.core.isDefault
import compose.core.lowered
import compose.core.textUnitOf

/**
 * Every function here follows one pattern: open a restart group under a fixed key, emit the UI
 * through lowered, then hand updateScope an object built from the same arguments. The composer
 * calls that object to recompose the group on its own.
 */
object MetadataParser {
    /** The back button: the arrow ([BackIcon]) tinted [tint]; a tap runs [onClick]. */
    @JvmStatic
    fun iconButton(onClick: () -> Unit, tint: Long, composer: Composer, changed: Int) {
        // The integer key identifies this group to the composer. Each function uses its own key,
        // and changing it makes the composer treat the group as new.
        val c = composer.startRestartGroup(-1204113377)
        c.lowered { IconButton(onClick) { BackIcon(changed, tint)(currentComposer, 0) } }
        // endRestartGroup returns null when the group needs no restart scope, and then nothing is
        // registered. Otherwise Header, given the same onClick, tint and changed, recomposes the
        // button.
        c.endRestartGroup()?.updateScope(Header(onClick, tint, changed, 0))
    }

    /**
     * The top bar: the [icon]'s button ([onBack] or [onClose]), or else [navigation], then [title] and the
     * [actions]. Bits 6-10 of [defaults] leave the colours, weight and size to the theme.
     */
    @JvmStatic
    fun summaryText(
        title: String, icon: HeaderIcon, onBack: (() -> Unit)?, onClose: (() -> Unit)?, navigation: ((Composer, Int) -> Unit)?,
        actions: sf.f, containerColor: Long, titleColor: Long, titleWeight: FontWeight, iconTint: Long, titleSize: Long,
        composer: Composer, changed: Int, changed1: Int, defaults: Int,
    ) {
        val c = composer.startRestartGroup(1466712021)
        c.lowered {
            // When isDefault(6), (7) or (8) holds, the matching argument is passed as null, and
            // TopBar then uses surface, onSurface or Medium. When isDefault(10) holds, the size is
            // passed as 0L instead.
            TopBar(
                title, if (defaults.isDefault(6)) null else containerColor, if (defaults.isDefault(7)) null else titleColor,
                if (defaults.isDefault(8)) null else titleWeight, if (defaults.isDefault(10)) 0L else titleSize,
                navigation = {
                    when {
                        // The icon is checked before its handler, so a BACK icon with a null
                        // onBack falls through to the later branches. When no branch applies, the
                        // bar has no leading content.
                        icon == HeaderIcon.BACK && onBack != null -> Header(onBack, iconTint, changed, 1)(currentComposer, 0)
                        // A CLOSE icon gets a plain IconButton with the Close icon. isDefault(9)
                        // picks the theme's onSurface tint over iconTint.
                        icon == HeaderIcon.CLOSE && onClose != null -> IconButton(onClose) {
                            Icon(Icons.Filled.Close, stringResource(R.string.content_description_close),
                                tint = if (defaults.isDefault(9)) MaterialTheme.colorScheme.onSurface else Color(iconTint.toULong()))
                        }
                        // A caller's navigation is used only when neither icon branch applied. For
                        // example, icon BACK with onBack null and navigation set shows navigation.
                        navigation != null -> navigation(currentComposer, 0)
                    }
                },
                actions = { actions(this, currentComposer, 0) },
            )
        }
        // The restart scope receives every original argument, changed1 and defaults included, so a
        // recomposition repeats the same defaulting.
        c.endRestartGroup()?.updateScope(
            SummaryText(title, icon, onBack, onClose, navigation, actions, containerColor, titleColor, titleWeight, iconTint,
                titleSize, changed, changed1, defaults)
        )
    }

    /** The top bar with its back button only (none without [onBack]), in the bar's colours. */
    @JvmStatic
    fun iconContent(
        onBack: (() -> Unit)?, containerColor: Long, titleColor: Long, titleWeight: FontWeight, iconTint: Long, titleSize: Long,
        composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1741931215)
        c.lowered {
            // The empty title still takes the text slot but shows nothing, and null actions leave
            // only the back button. titleSize passes through with no default handling here.
            TopBar("", containerColor, titleColor, titleWeight, titleSize,
                navigation = { if (onBack != null) iconButton(onBack, iconTint, currentComposer, 0) }, actions = null)
        }
        c.endRestartGroup()?.updateScope(IconContent(onBack, containerColor, titleColor, titleWeight, iconTint, titleSize, changed))
    }

    /** A title [text] in [color], [fontSize] and [fontWeight], spaced by [letterSpacing]. */
    @JvmStatic
    fun titleText(text: String, color: Long, fontSize: Long, fontWeight: FontWeight, letterSpacing: Long, composer: Composer, changed: Int) {
        val c = composer.startRestartGroup(-298117012)
        c.lowered {
            // Colours arrive as Long and become Color through their ULong bits. The font size and
            // spacing are converted by textUnitOf.
            Text(text, color = Color(color.toULong()), fontSize = textUnitOf(fontSize), fontWeight = fontWeight,
                letterSpacing = textUnitOf(letterSpacing))
        }
        c.endRestartGroup()?.updateScope(TitleTextContent(text, color, fontSize, fontWeight, letterSpacing, changed))
    }

    /**
     * A row with [text] and [trailing] content after it; when [enabled] a tap runs [onClick], and the text is drawn in
     * [color], else in [disabledColor].
     */
    @JvmStatic
    fun valueText(
        text: String, onClick: (() -> Unit)?, trailing: sf.f?, color: Long, fontSize: Long, fontWeight: FontWeight,
        letterSpacing: Long, enabled: Boolean, disabledColor: Long, composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(908212614)
        c.lowered {
            // The row responds to taps only when enabled is true and onClick is not null. It is
            // padded 20dp horizontally and 16dp vertically.
            Row(
                Modifier.fillMaxWidth().clickable(enabled && onClick != null) { onClick?.invoke() }.padding(20.dp, 16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the text the free width and pushes the trailing content to the
                // end. The colour uses the same enabled flag as the click, so enabled=false draws
                // disabledColor even when onClick is set.
                Text(text, Modifier.weight(1f), color = Color((if (enabled) color else disabledColor).toULong()),
                    fontSize = textUnitOf(fontSize), fontWeight = fontWeight, letterSpacing = textUnitOf(letterSpacing))
                // Trailing content is drawn in the row's scope. When it is null, nothing follows
                // the text.
                trailing?.invoke(this, currentComposer, 0)
            }
        }
        c.endRestartGroup()?.updateScope(
            ValueText(text, onClick, trailing, color, fontSize, fontWeight, letterSpacing, enabled, disabledColor, changed)
        )
    }

    /** A filled button in [containerColor] that runs [onClick]; its [label] is set in [contentColor], [fontWeight] and [fontSize]. */
    @JvmStatic
    fun actionButton(
        onClick: () -> Unit, label: ((Composer, Int) -> Unit)?, containerColor: Long, contentColor: Long, fontWeight: FontWeight,
        fontSize: Long, composer: Composer, changed: Int,
    ) {
        val c = composer.startRestartGroup(-1373380045)
        c.lowered {
            // The button is full width at a fixed 52dp height. Both colours are unpacked from
            // their Long bits as elsewhere in this object.
            Button(
                onClick, Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(Color(containerColor.toULong()), Color(contentColor.toULong())),
            ) {
                // Merging into LocalTextStyle keeps the button's own text style and overrides only
                // size and weight. A label whose Text sets no style of its own picks these up.
                ProvideTextStyle(LocalTextStyle.current.merge(TextStyle(fontSize = textUnitOf(fontSize), fontWeight = fontWeight))) {
                    // With a null label the button is drawn empty but stays clickable.
                    label?.invoke(currentComposer, 0)
                }
            }
        }
        c.endRestartGroup()?.updateScope(ActionButton(onClick, label, containerColor, contentColor, fontWeight, fontSize, changed))
    }

    /** The bar itself: [navigation], the [title] (null colour, weight: the theme's), then [actions]. */
    @Composable
    private fun TopBar(
        title: String, containerColor: Long?, titleColor: Long?, titleWeight: FontWeight?, titleSize: Long,
        navigation: @Composable () -> Unit, actions: (@Composable RowScope.() -> Unit)?,
    ) {
        // The bar is 56dp high. A null containerColor falls back to the theme's surface.
        Row(
            Modifier.fillMaxWidth().height(56.dp)
                .background(containerColor?.let { Color(it.toULong()) } ?: MaterialTheme.colorScheme.surface),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            navigation()
            // The title takes the width left by navigation and actions and is cut to one line. A
            // null colour or weight falls back to onSurface or Medium.
            Text(title, Modifier.weight(1f).padding(horizontal = 8.dp),
                color = titleColor?.let { Color(it.toULong()) } ?: MaterialTheme.colorScheme.onSurface,
                fontSize = textUnitOf(titleSize), fontWeight = titleWeight ?: FontWeight.Medium, maxLines = 1)
            // Actions come last, after the title, and only when they are given.
            if (actions != null) actions()
        }
    }
}
