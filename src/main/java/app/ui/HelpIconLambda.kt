/** `HelpIconLambda`: the help icon's content (the info icon), for the ComposableSingletons of [AppConstants]. */
package app.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.painterResource
import com.alnolia.anyauth.android.R
import compose.core.lowered

class HelpIconLambda(private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered { Icon(painterResource(R.drawable.ic_info), null) }

    companion object {
        @JvmField val HELP_ICON_CONTENT = HelpIconLambda(0)
        /** The same icon, for the holder's third (unkept) lambda. */
        @JvmField val DEFAULT_CONTENT = HelpIconLambda(1)
    }
}
