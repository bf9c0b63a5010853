package androidx.appcompat.widget

import com.google.zxing.integration.android.IntentResult

/** ZXing's IntentResult (a scan's outcome) under its R8 name; `b` = the scanned text. */
class x_2(@JvmField val result: IntentResult) {
    val b: String?
        get() = result.contents
}
