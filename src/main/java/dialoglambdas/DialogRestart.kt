/** `DialogRestart`: the restart blocks of `a_2`'s dialogs (0: `e`, 1: `p`). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package dialoglambdas

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import dialogstate.DialogSpec

/**
 * The composer keeps this block for one of a_2's dialog calls and runs it to repeat that call with
 * the captured arguments.
 */
class DialogRestart(
    private val spec: DialogSpec, private val onDismissRequest: (() -> Any?)?, private val alignment: Alignment?,
    private val changed: Int, private val variant: Int
) : (Composer, Int) -> Unit {
    /**
     * The int the composer passes is not read; the flags come from the captured [changed].
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // The force bit (1) is added to the captured flags, which then pass through the runtime's
        // updateChangedFlags before the call repeats.
        val flags = updateChangedFlags(changed or 1)
        // Variant 0 reruns a_2.e and any other value reruns a_2.p, each with the same spec,
        // dismiss callback and alignment.
        if (variant == 0) a_2.e(spec, onDismissRequest, alignment, composer, flags) else a_2.p(spec, onDismissRequest, alignment, composer, flags)
    }
}
