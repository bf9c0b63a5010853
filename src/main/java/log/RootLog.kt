package log

import android.util.Log

/** RootBeer's logger (QLog) under the name this code uses. */
object RootLog {
    private const val TAG = "RootBeer"

    @JvmStatic
    fun warn(message: Any?) {
        Log.w(TAG, message.toString())
    }

    @JvmStatic
    fun debug(message: Any?) {
        Log.d(TAG, message.toString())
    }
}
