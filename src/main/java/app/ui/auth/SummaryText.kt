/*
 * Keeps every argument for MetadataParser.summaryText and replays them on each invocation. The
 * changed parameter it receives is not used.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import components.MetadataParser
import kotlin.jvm.internal.Lambda

class SummaryText(
    val summaryResId: String,
    val iconRes: HeaderIcon,
    val onClick: (() -> Unit)?,
    val modifier: (() -> Unit)?,
    val content: ((p_2, Int) -> Unit)?,
    val onPressed: sf.f,
    val primaryColor: Long,
    val secondaryColor: Long,
    val textStyle: androidx.compose.ui.text.font.FontWeight,
    val tertiaryColor: Long,
    val quaternaryColor: Long,
    val flags: Int,
    val extraFlags: Int,
    val maskFlags: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(
        composer: p_2,
        changed: Int,
    ) {
        // Of the three flag values, flags goes through w_2.C with bit 0 set, extraFlags goes
        // through w_2.C unchanged, and maskFlags is passed raw; flags 4 becomes 5.
        MetadataParser.summaryText(
            summaryResId,
            iconRes,
            onClick,
            modifier,
            content,
            onPressed,
            primaryColor,
            secondaryColor,
            textStyle,
            tertiaryColor,
            quaternaryColor,
            composer,
            w_2.C(flags or 1),
            w_2.C(extraFlags),
            maskFlags,
        )
    }

}
