/*
 * Holds the text, optional click action, optional sf.f content, Long values, font weight and
 * enabled state for MetadataParser.valueText, and replays them on each invocation. The incoming
 * changed value is ignored, and flags goes through w_2.C with bit 0 set.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import components.MetadataParser
import kotlin.jvm.internal.Lambda

class ValueText(
    val text: String,
    val onClick: (() -> Unit)?,
    val content: sf.f?,
    val primaryColor: Long,
    val secondaryColor: Long,
    val textStyle: androidx.compose.ui.text.font.FontWeight,
    val tertiaryColor: Long,
    val enabled: Boolean,
    val quaternaryColor: Long,
    val flags: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        MetadataParser.valueText(
            text,
            onClick,
            content,
            primaryColor,
            secondaryColor,
            textStyle,
            tertiaryColor,
            enabled,
            quaternaryColor,
            composer,
            w_2.C(flags or 1),
        )
    }
}
