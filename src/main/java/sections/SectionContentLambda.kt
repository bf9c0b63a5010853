/** `SectionContentLambda`: a settings section's content lambda; variant 10 is the authentication settings' PIN and pattern reset entries. */
package sections

import androidx.compose.runtime.Composer
import compose.core.lowered
import ui.ResetOptions

class SectionContentLambda(
    private val first: () -> Unit,
    private val changed: Int,
    private val second: () -> Unit,
    private val variant: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composer.lowered { ResetOptions(first, second) }
}
