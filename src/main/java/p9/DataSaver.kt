package p9

import android.os.Handler
import android.os.Looper

/** Runs a step later on the main thread (after what the current one still has to do), as the splash screen's. */
object DataSaver {
    @JvmStatic
    fun runAsync(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
