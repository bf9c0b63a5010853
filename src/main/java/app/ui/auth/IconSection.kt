/*
 * Forwards its stored modifier, strings, filter callback and ints to
 * SectionComponents.sectionContent on each invocation.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import kotlin.jvm.internal.Lambda
import sections.SectionComponents

class IconSection(
    val modifier: e1.p_2,
    val icon: String,
    val textFilter: (String) -> Unit,
    val onClick: Int,
    val hint: String,
    val iconRes: Int,
    val changed: Int,
    val mask: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    /**
     * changedFlags is unused. The stored changed value goes through w_2.C with bit 0 set, and mask
     * is passed as is.
     */
    override fun invoke(composer: p_2, changedFlags: Int) {
        SectionComponents.sectionContent(
            modifier,
            icon,
            textFilter,
            onClick,
            hint,
            iconRes,
            composer,
            w_2.C(changed or 1),
            mask,
        )
    }
}
