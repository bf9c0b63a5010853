/*
 * Three shared composable lambdas, selected by index: 0 draws the menu title text, 1 draws the
 * SETTINGS screen button, and any larger index draws the menu options with five no-op callbacks.
 * The companion instances are the only ones created in this file.
 */
package app.menu

import androidx.compose.runtime.*
import androidx.compose.runtime.p_2
import app.support.AppUtils
import app.ui.auth.ScreenType
import app.ui.common.CommonHelper
import app.ui.compose.ComposeUiUtils
import app.ui.navigation.CoroutineUtils
import app.ui.text.MetadataParser
import com.alnolia.anyauth.android.R
import functions.SuspendFunction2
import kotlin.jvm.internal.Lambda

/**
 * Composable lambdas for the menu title, the SETTINGS entry and the menu options.
 */
class MenuContentLambda(private val index: Int) : Lambda<Unit>(2), SuspendFunction2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        when (index) {
            // Each branch draws unless changed masked by 0x000B equals 2 and composer.x() is true,
            // in which case composer.N() runs instead; changed 3 gives 3 and always draws, while
            // changed 2 depends on composer.x().
            0 -> if (changed and 0x000B != 2 || !composer.x()) {
                MetadataParser.showText(
                    ComposeUiUtils.stringResource(R.string.menu_title, composer),
                    0L,
                    AppUtils.colorFromInt(22),
                    null,
                    0L,
                    composer,
                    384,
                )
            } else {
                composer.N()
            }
            1 -> if (changed and 0x000B != 2 || !composer.x()) {
                CoroutineUtils.screenButton(ScreenType.SETTINGS, composer, 6)
            } else {
                composer.N()
            }
            else -> if (changed and 0x000B != 2 || !composer.x()) {
                // All five callbacks passed here do nothing, so taps on these options have no
                // effect through this call.
                CommonHelper.ShowMenuOptions(
                    UnitAction.noOp0,
                    UnitAction.noOp1,
                    UnitAction.noOp2,
                    UnitAction.noOp3,
                    UnitAction.noOp4,
                    true,
                    composer,
                    224694,
                )
            } else {
                composer.N()
            }
        }
    }

    companion object {
        val titleContent = MenuContentLambda(0)
        val settingsContent = MenuContentLambda(1)
        val optionsContent = MenuContentLambda(2)
    }
}
