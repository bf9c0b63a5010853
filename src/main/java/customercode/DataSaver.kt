/** The company-code screen's entry, called with the composer by hand. */
package customercode

import androidx.compose.runtime.Composer
import app.screens.CustomerCodeScreen
import com.alnolia.anyauth.android.ui.modules.customercode.CustomerCodeViewModel
import helpers.runComposable

object DataSaver {
    @JvmStatic
    fun CustomerCodeScreen(viewModel: CustomerCodeViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { CustomerCodeScreen(viewModel) }
}
