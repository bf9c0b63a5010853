/** `ImportFromAnyOtpButtonLambda`: the label of the button that imports accounts from the other OTP app (as on the company-code screen). */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.alnolia.anyauth.android.R
import compose.core.lowered

class ImportFromAnyOtpButtonLambda : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered { Text(stringResource(R.string.customer_code_import)) }

    companion object {
        @JvmField val IMPORT_CONTENT = ImportFromAnyOtpButtonLambda()
    }
}
