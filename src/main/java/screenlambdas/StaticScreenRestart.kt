/** `StaticScreenRestart`: the restart blocks of `a_2`'s argument-less screens (3: the QR overlay, 4: the logo screen). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package screenlambdas

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class StaticScreenRestart(private val changed: Int, private val variant: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        val flags = updateChangedFlags(changed or 1)
        if (variant == 3) a_2.i(flags, composer) else a_2.o(flags, composer)
    }
}
