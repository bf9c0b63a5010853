/** `KeyButtonRestart`: the restart block of the keypad key `a_2.q`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package material

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart block for a_2.q that keeps the key's text, click handler, modifier, font size and flags
 * for the re-run.
 */
class KeyButtonRestart(
    private val text: String?, private val onClick: (() -> Any?)?, private val modifier: Modifier, private val fontSize: Long,
    private val changed: Int, private val defaults: Int
) : (Composer, Int) -> Unit {
    /**
     * Passes every captured argument back unchanged except changed, which gets bit 1 and then goes
     * through updateChangedFlags.
     */
    override fun invoke(composer: Composer, ignored: Int) =
        a_2.q(text, onClick, modifier, fontSize, composer, updateChangedFlags(changed or 1), defaults)
}
