/** `Modifier.background` with the colour as lowered code holds it (a packed [Color] in a Long). */
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

fun Modifier.background(color: Long, shape: Shape): Modifier = background(Color(color.toULong()), shape)
