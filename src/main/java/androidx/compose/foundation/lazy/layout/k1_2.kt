/** `k1_2`: R8's merged restart block; variant 1 restarts the keypad row `a_2.d`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation.lazy.layout

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import composeblock.ComposableBlock

/**
 * content is cast to ComposableBlock only when invoked, so a wrong type fails at restart time.
 */
class k1_2(private val content: Any?, private val changed: Int, private val variant: Int) : (Composer, Int) -> Unit {
    /**
     * OR-ing 1 into the stored changed sets the force bit before updateChangedFlags, so the
     * restarted a_2.d recomposes instead of skipping; the incoming argument is ignored.
     */
    override fun invoke(composer: Composer, ignored: Int) = a_2.d(content as ComposableBlock, composer, updateChangedFlags(changed or 1))
}
