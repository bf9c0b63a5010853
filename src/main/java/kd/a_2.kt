/** ZXing-android-embedded's IntentIntegrator under its R8 name: b = the extras, c = the capture activity, a() = initiateScan. */
package kd

import com.google.zxing.integration.android.IntentIntegrator

typealias a_2 = IntentIntegrator

@Suppress("UNCHECKED_CAST")
val IntentIntegrator.b: MutableMap<String, Any?>
    get() = moreExtras as MutableMap<String, Any?>

var IntentIntegrator.c: Class<*>
    get() = captureActivity
    set(value) {
        setCaptureActivity(value)
    }

fun IntentIntegrator.a() = initiateScan()
