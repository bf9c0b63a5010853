/** The guide screen as the base content calls it, with the composer passed by hand. */
package guide

import androidx.compose.runtime.Composer
import com.alnolia.anyauth.android.ui.modules.guide.GuideViewModel
import helpers.runComposable

fun GuideScreen(model: GuideViewModel, composer: Composer, changed: Int) =
    runComposable(composer) { GuideScreen(model) }
