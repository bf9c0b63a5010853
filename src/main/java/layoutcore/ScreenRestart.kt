/** `ScreenRestart`: the restart blocks of the view-model screens in `a_2` (splash, dynamic link, PIN entry, PIN registration). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package layoutcore

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkViewModel
import com.alnolia.anyauth.android.ui.modules.splash.SplashViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import com.alnolia.anyauth.android.ui.modules.verify.pin.reg.PinRegViewModel

/**
 * Re-runs one of four screen composables, chosen by variant, with the view model captured when the
 * block was made.
 */
class ScreenRestart(private val model: Any?, private val changed: Int, private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // ORs bit 1 into the saved flags before updateChangedFlags, so the re-run gets fresh
        // flags; e.g. saved 0 becomes updateChangedFlags(1).
        val flags = updateChangedFlags(changed or 1)
        when (variant) {
            19 -> a_2.n(model as SplashViewModel?, composer, flags)
            20 -> a_2.m(model as DynamicLinkViewModel?, composer, flags)
            // Variants 19 and 20 accept a null model. Variant 23 and any other variant cast to a
            // non-null type, so a null model throws here.
            23 -> a_2.f(model as PinAuthViewModel, composer, flags)
            else -> a_2.g(model as PinRegViewModel, composer, flags)
        }
    }
}
