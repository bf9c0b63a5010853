/*
 * Stores a text and its flags so that a text composable can be called again as a two-argument
 * composable lambda: index 0 re-invokes CommonHelper.ShowVersionRow, and any other index
 * re-invokes AppUtils.sectionTitle.
 */
package app.menu

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import app.support.AppUtils
import app.ui.common.CommonHelper
import functions.SuspendFunction2
import kotlin.jvm.internal.Lambda

/** Calls CommonHelper.ShowVersionRow (index 0) or AppUtils.sectionTitle again with the stored text. */
class TextComposable(private val text: String, private val changedFlags: Int, private val index: Int) : Lambda<Unit>(2), SuspendFunction2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, changed: Int) {
        when (index) {
            0 -> {
                // Bit 0 of the stored changedFlags is forced on before w_2.C; invoke's own changed
                // argument is not used.
                val changed1 = w_2.C(changedFlags or 1)
                CommonHelper.ShowVersionRow(text, composer, changed1)
            }
            else -> {
                val changed1 = w_2.C(changedFlags or 1)
                AppUtils.sectionTitle(text, composer, changed1)
            }
        }
    }
}
