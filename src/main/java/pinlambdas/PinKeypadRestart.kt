/** `PinKeypadRestart`: the restart block of the PIN screen `a_2.h`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pinlambdas

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/**
 * Keeps every argument of one a_2.h call, so the composition can rerun that exact call with the
 * same values when its scope is invalidated.
 */
class PinKeypadRestart(
    private val userId: String?, private val serviceName: String?, private val pinLength: Int, private val errorCount: Int,
    private val onKeypadClick: (Any?) -> Any?, private val onBackPress: (() -> Any?)?, private val title: String,
    private val inputMode: Int?, private val onPattern: (() -> Any?)?, private val onBiometric: (() -> Any?)?,
    private val showPattern: Boolean, private val showBiometric: Boolean, private val changed: Int, private val changed1: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * The incoming int is ignored. Bit 0 is set on the first changed word (changed or 1) to force
     * the rerun, but not on changed1. Both words pass through updateChangedFlags, while defaults
     * goes back unchanged.
     */
    override fun invoke(composer: Composer, ignored: Int) = a_2.h(
        userId, serviceName, pinLength, errorCount, onKeypadClick, onBackPress, title, inputMode, onPattern, onBiometric,
        showPattern, showBiometric, composer, updateChangedFlags(changed or 1), updateChangedFlags(changed1), defaults
    )
}
