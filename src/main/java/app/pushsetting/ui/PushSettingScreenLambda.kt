/*
 * Holds six Compose content lambdas for the push settings screen, picked by type and exposed as
 * companion singletons. Types 0 and 1 render the others title and the info icon. Types 3 and 5
 * render the settings sections with fixed flags and no-op click callbacks, and they pass the
 * instances for types 2 and 4, which ignore their arguments, as the value-change callback. Each
 * rendering branch first checks the changed flags to decide whether to call composer.N() in place
 * of rendering.
 */
package app.pushsetting.ui

import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.*
import app.layout.ComposeLayoutScope
import app.pushsetting.components.PushSettingComponents
import app.theme.colors.AppTheme
import app.ui.common.MetadataParser
import app.ui.compose.ComposeUiUtils
import app.ui.graphics.PainterResources
import com.alnolia.anyauth.android.R
import ui.BaseModifier

/**
 * Compose Lambda Collection
 */
class PushSettingScreenLambda(private val type: Int) : kotlin.jvm.functions.Function2<Any, Any, Unit> {

    companion object {
        /**
         * The shared instances let every caller reuse one object per type instead of allocating a
         * new lambda.
         */
        val OTHERS_TITLE_CONTENT = PushSettingScreenLambda(0)
        val INFO_CONTENT = PushSettingScreenLambda(1)
        val UNUSED_STRING_PAIR_A = PushSettingScreenLambda(2)
        val OTHERS_DIALOG_CONTENT = PushSettingScreenLambda(3)
        val UNUSED_STRING_PAIR_B = PushSettingScreenLambda(4)
        val DEFAULT_CONTENT = PushSettingScreenLambda(5)
    }

    override fun invoke(p1: Any, p2: Any) {
        when (type) {
            0 -> {
                val composer = p1 as p_2
                // Rendering is replaced by composer.N() only when p2 masked with 11 equals 2 and
                // composer.x() returns true. For example, p2 = 2 gives 2 and may skip, while p2 =
                // 3 gives 3 and always renders.
                if (((p2 as Number).toInt() and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    val title = ComposeUiUtils.stringResource(R.string.push_setting_others_title, composer)
                    MetadataParser.renderText(title, null, 0L, 0L, null, 0L, 0L, composer, 0, 126)
                }
            }
            1 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    // The info icon is drawn with the theme's onBackground color, and the
                    // description string is passed along with the painter.
                    val painter = PainterResources.painterResource(R.drawable.ic_info, composer, 0)
                    val description = ComposeUiUtils.stringResource(R.string.push_setting_info_description, composer)
                    val modifier = c_2.h(BaseModifier.instance, 15f)
                    val color = AppTheme.currentColorScheme(composer).onBackground
                    ComposeLayoutScope.Image(painter, description, modifier, color, composer, 392, 0)
                }
            }
            2 -> {
                // Ignores the string pair
            }
            3 -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    // Type 3 passes true as the first flag. Type 5 differs only in passing false
                    // there and in using its own no-op instances and string-pair lambda.
                    PushSettingComponents.renderSettingsSections(
                        true, true, false, false,
                        NoOpLambda.NOOP_FIRST,
                        NoOpLambda.NOOP_SECOND,
                        NoOpLambda.NOOP_THIRD,
                        UNUSED_STRING_PAIR_A,
                        composer,
                        14380470
                    )
                }
            }
            4 -> {
                // Ignores the string pair
            }
            else -> {
                val composer = p1 as p_2
                if (((p2 as Number).toInt() and 11) == 2 && composer.x()) {
                    composer.N()
                } else {
                    PushSettingComponents.renderSettingsSections(
                        false, true, false, false,
                        NoOpLambda.NOOP_FOURTH,
                        NoOpLambda.NOOP_FIFTH,
                        NoOpLambda.NOOP_SIXTH,
                        UNUSED_STRING_PAIR_B,
                        composer,
                        14380470
                    )
                }
            }
        }
    }
}
