package b

import android.graphics.Color

/** androidx.activity's default navigation-bar scrims for light and dark screens. */
object ScrimColors {
    @JvmField
    val lightScrim: Int = Color.argb(0xe6, 0xFF, 0xFF, 0xFF)

    @JvmField
    val darkScrim: Int = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
}
