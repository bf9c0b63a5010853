/** `z2.k_2(n)`, R8's name for the [TextAlign] constructor: 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End. */
package z2

import androidx.compose.ui.text.style.TextAlign

@Suppress("FunctionName")
fun k_2(value: Int): TextAlign = TextAlign.values()[value - 1]
