/*
 * Two-argument composable body that takes a Composer as its first argument. Depending on which
 * constructor set the kind, it calls BackHandling.handle with a stored action or FieldViews.render
 * with a stored FieldUiState. Both calls pass the skippable flag and a changed mask made from
 * single with its lowest bit set.
 */
package compose.core

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import fieldstate.FieldViews
import fieldui.FieldUiState
import handlers.BackHandling
import kotlin.jvm.internal.Lambda

class ComposableLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val content: Any
    @JvmField val skippable: Boolean
    @JvmField val single: Int

    constructor(state: FieldUiState, skippable: Boolean, single: Int) : super(2) {
        kind = 1
        content = state
        this.skippable = skippable
        this.single = single
    }

    constructor(skippable: Boolean, action: () -> Any?, single: Int) : super(2) {
        kind = 0
        this.skippable = skippable
        content = action
        this.single = single
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        return when (kind) {
            0 -> {
                val changed = single or 1
                BackHandling.handle(
                    skippable,
                    content as () -> Any?,
                    composer,
                    changed,
                )
                Unit
            }
            else -> {
                // Only the render branch passes the mask through updateChangedFlags; for example,
                // single 6 becomes 7 before that call, and single 7 stays 7.
                val changed = updateChangedFlags(single or 1)
                FieldViews.render(
                    content as FieldUiState,
                    skippable,
                    composer,
                    changed,
                )
                Unit
            }
        }
    }
}
