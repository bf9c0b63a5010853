/** ZXing-android-embedded's IntentResult under its R8 name (b = the scanned contents). */
package androidx.appcompat.widget

import com.google.zxing.integration.android.IntentResult

typealias x_2 = IntentResult

val IntentResult.b: String?
    get() = contents
