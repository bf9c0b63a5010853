/*
 * Stores every argument of a PushSettingComponents.renderSettingsSections call so that Compose can
 * re-run it with only a composer. Each invocation passes the stored flags and callbacks in
 * constructor order, then changed with its lowest bit set through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pushsetting.ui

import androidx.compose.runtime.p_2
import androidx.compose.runtime.updateChangedFlags
import app.pushsetting.components.PushSettingComponents

/**
 * Wrapper for push setting sections
 */
class PushSettingSectionsWrapper(
    private val changed: Int,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val onValueChange: (String, String) -> Unit,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val thirdFlag: Boolean,
    private val fourthFlag: Boolean
) : kotlin.jvm.functions.Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        val composer = p1 as p_2
        // For example, changed = 6 becomes 7 before updateChangedFlags sees it.
        val changedFlags = updateChangedFlags(this.changed or 1)
        PushSettingComponents.renderSettingsSections(
            this.firstFlag, this.secondFlag, this.thirdFlag, this.fourthFlag,
            this.firstAction, this.secondAction, this.thirdAction, this.onValueChange,
            composer, changedFlags
        )
    }
}
