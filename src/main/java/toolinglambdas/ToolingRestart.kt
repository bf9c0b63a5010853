/** `ToolingRestart`: the restart block of ui-tooling's `Inspectable` (`a_2.b`). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package toolinglambdas

import androidx.appcompat.app.a_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import composeblock.ComposableBlock
import tooling.RecordHolder

/**
 * Holds the arguments of one Inspectable call so its recompose scope can run that call again.
 */
class ToolingRestart(private val recordHolder: RecordHolder, private val content: ComposableBlock, private val changed: Int, private val variant: Int) :
    (Composer, Int) -> Unit {
    /**
     * Re-enters a_2.b with the saved holder and content; `changed or 1` sets the lowest flag bit
     * before updateChangedFlags adjusts the saved flags for a restart, and the scope's own int is
     * not read.
     */
    override fun invoke(composer: Composer, ignored: Int) = a_2.b(recordHolder, content, composer, updateChangedFlags(changed or 1))
}
