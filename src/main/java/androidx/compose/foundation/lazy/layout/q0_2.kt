/** `q0_2`: R8's merged restart block; variant 5 restarts the dialog host `a_2.a`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import composeblock.ComposableBlock
import androidx.compose.ui.Alignment
import dialogstate.DialogSpec

class q0_2(
    private val first: Any?, private val second: Any?, private val third: Any?, private val fourth: Any?,
    private val changed: Int, private val variant: Int
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) = a_2.a(
        first as () -> Unit, second as DialogSpec, third as Alignment, fourth as ComposableBlock, composer, updateChangedFlags(changed or 1)
    )
}
