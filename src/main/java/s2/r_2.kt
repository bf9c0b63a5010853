/** `s2.r_2`, R8's name for the font family made from a list of fonts: `r_2(fonts)` is `FontFamily(fonts)`. */
package s2

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

@Suppress("FunctionName")
fun r_2(fonts: List<Font>): FontFamily = FontFamily(fonts)
