/*
 * Stores the arguments for MetadataParser.iconContent and passes them through on each invocation.
 * The incoming changed value is ignored, and the stored flags go through w_2.C with bit 0 set, so
 * flags 6 becomes 7.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import components.MetadataParser
import kotlin.jvm.internal.Lambda

class IconContent(
    val onClick: (() -> Unit)?,
    val primaryColor: Long,
    val secondaryColor: Long,
    val textStyle: androidx.compose.ui.text.font.FontWeight,
    val tertiaryColor: Long,
    val quaternaryColor: Long,
    val flags: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        MetadataParser.iconContent(
            onClick,
            primaryColor,
            secondaryColor,
            textStyle,
            tertiaryColor,
            quaternaryColor,
            composer,
            w_2.C(flags or 1),
        )
    }
}
