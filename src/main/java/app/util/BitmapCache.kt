/** `BitmapCache`: the SDK extension versions [BuildVersion] reads, under the name this code uses. */
package app.util

import android.os.ext.SdkExtensions

class BitmapCache private constructor() {
    /** The extension version of the SDK at [apiLevel]. */
    fun registerApiLevel(apiLevel: Int): Int = SdkExtensions.getExtensionVersion(apiLevel)

    companion object {
        @JvmField
        val defaultInstance = BitmapCache()
    }
}
