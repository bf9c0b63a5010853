/** `s2.y_2(settings)`, R8's name for the [FontVariation.Settings] constructor, given the settings as an array. */
package s2

import androidx.compose.ui.text.font.FontVariation

@Suppress("FunctionName")
fun y_2(settings: Array<FontVariation.Setting>): FontVariation.Settings = FontVariation.Settings(*settings)
