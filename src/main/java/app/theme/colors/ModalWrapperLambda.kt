/*
 * Stores two Booleans, an AuthOption and two flag ints, then on invoke forwards them to AppTheme
 * with the composer. The incoming changed value is ignored, changedFlags gets its lowest bit set
 * before w_2.C (e.g. 4 becomes 5), and extraFlags passes through unchanged.
 */
package app.theme.colors

import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import kotlin.jvm.internal.Lambda
import options.AuthOption

class ModalWrapperLambda(
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val modifier: AuthOption,
    private val changedFlags: Int,
    private val extraFlags: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        AppTheme(
            flagOne,
            flagTwo,
            modifier,
            composer,
            w_2.C(changedFlags or 1),
            extraFlags
        )
    }
}
