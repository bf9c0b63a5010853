/*
 * Stores a text, three Long values and a FontWeight and passes them to MetadataParser.titleText on
 * each invocation, with flags sent through w_2.C after setting bit 0.
 */
package app.ui.auth

import androidx.compose.runtime.p_2
import androidx.compose.runtime.w_2
import components.MetadataParser
import kotlin.jvm.internal.Lambda

class TitleTextContent(
    val text: String,
    val primaryColor: Long,
    val secondaryColor: Long,
    val textStyle: androidx.compose.ui.text.font.FontWeight,
    val tertiaryColor: Long,
    val flags: Int,
) : Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        MetadataParser.titleText(
            text, primaryColor, secondaryColor, textStyle, tertiaryColor, composer, w_2.C(flags or 1)
        )
    }
}
