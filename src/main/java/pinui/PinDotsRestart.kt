/** `PinDotsRestart`: the restart block of the PIN dots row `a_2.s`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pinui

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class PinDotsRestart(private val filled: Int, private val count: Int, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = a_2.s(filled, count, composer, updateChangedFlags(changed or 1))
}
