/*
 * Stores the arguments of one PushSettingComponents.renderSettingItem call so that Compose can
 * invoke it again with only a composer. Each invocation renders the item from the stored values,
 * passes seventh with its lowest bit set through updateChangedFlags, and passes eighth unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.pushsetting.ui

import androidx.compose.runtime.p_2
import androidx.compose.runtime.updateChangedFlags
import app.pushsetting.components.PushSettingComponents

/**
 * Recomposes a single setting item
 */
class PushSettingContentLambda(
    private val first: String,
    private val second: Boolean,
    private val third: Boolean,
    private val fourth: () -> Unit,
    private val fifth: () -> Unit,
    private val sixth: Boolean,
    private val seventh: Int,
    private val eighth: Int
) : kotlin.jvm.functions.Function2<Any, Any, Unit> {
    override fun invoke(p1: Any, p2: Any) {
        val composer = p1 as p_2
        val changed = updateChangedFlags(this.seventh or 1)
        PushSettingComponents.renderSettingItem(
            this.first, this.second, this.third,
            this.fourth, this.fifth, this.sixth,
            composer, changed, this.eighth
        )
    }
}
