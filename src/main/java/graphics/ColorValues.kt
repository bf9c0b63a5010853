/** `ColorValues`: the fixed colours of the QR scan overlay and the keypad keys, packed. */
package graphics

import androidx.compose.ui.graphics.Color

object ColorValues {
    /** Text and icons drawn over the camera preview. */
    @JvmField val contentColor: Long = Color.White.value.toLong()
    /** Key and top-bar backgrounds: see-through. */
    @JvmField val backgroundColor: Long = Color.Transparent.value.toLong()
}
