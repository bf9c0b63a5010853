/** `SecondTableContent`: the ID screen's confirm button content (a RowScope lambda) for the ComposableSingletons of [ParamTables]. */
package keyexchange

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import compose.core.lowered

class SecondTableContent private constructor() : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) =
        composer.lowered { Text(stringResource(R.string.button_confirm)) }

    companion object {
        @JvmField val INSTANCE = SecondTableContent()
    }
}
