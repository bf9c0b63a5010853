/** `kd.a_2`, R8's name for zxing-android-embedded's IntentIntegrator: `b` its extras, `c` its capture activity, `a()` starts the scan. */
@file:Suppress("ClassName")

package kd

import android.app.Activity
import com.google.zxing.integration.android.IntentIntegrator

class a_2(private val activity: Activity) {
    @JvmField val b: MutableMap<String, Any> = LinkedHashMap()
    @JvmField var c: Class<*>? = null

    /** `initiateScan()`: opens the capture activity with the extras for a result. */
    fun a() {
        val integrator = IntentIntegrator(activity)
        c?.let { integrator.captureActivity = it }
        for ((key, value) in b) integrator.addExtra(key, value)
        integrator.initiateScan()
    }
}
