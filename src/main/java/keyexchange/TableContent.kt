/** `TableContent`: the ID screen's field labels for the ComposableSingletons of [ParamTables] (FIRST the user ID's, THIRD the authentication code's). */
package keyexchange

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import compose.core.lowered

class TableContent(private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) =
        composer.lowered { Text(stringResource(if (variant == 0) R.string.id_input_hint else R.string.id_input_code_hint)) }

    companion object {
        @JvmField val FIRST = TableContent(0)
        @JvmField val THIRD = TableContent(2)
    }
}
