/*
 * Provides two preset composable lambdas. Kind 0 calls MetadataParser.render with null and zero
 * arguments. Any other kind calls CoroutineUtils.patternScreen with the "FIDO" title in the
 * AUTHENTICATING status, passing an input handler that ignores the pattern and three no-op
 * callbacks. Either branch instead calls skipToGroupEnd when (changed and 11) equals 2 and the
 * composer is skipping.
 */
package auth.pattern

import androidx.compose.runtime.Composer
import parser.MetadataParser
import screen.CoroutineUtils

class FidoAuthContent(
    private val kind: Int,
) : (Composer, Int) -> Unit {

    companion object {
        val Primary = FidoAuthContent(0)
        val Secondary = FidoAuthContent(1)
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
        0 -> {
            if ((changed and 11) != 2 || !composer.skipping) {
                MetadataParser.render(null, 0L, 0L, null, 0L, 0L, composer, 6)
                return
            }
            composer.skipToGroupEnd()
        }
        else -> {
            if ((changed and 11) != 2 || !composer.skipping) {
                CoroutineUtils.patternScreen(
                    "sampleotp25",
                    "FIDO",
                    PatternStatus.AUTHENTICATING,
                    false,
                    1,
                    ListIgnoringAction.instance,
                    NoOpAction.noOpFirst,
                    NoOpAction.noOpSecond,
                    NoOpAction.noOpThird,
                    composer,
                    115043766,
                )
                return
            }
            composer.skipToGroupEnd()
        }
        }
    }
}
