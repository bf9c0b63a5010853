/** The app's debug log: a message under its tag ("AnyAuth" when none is given). */
package util

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String?, message: String?) {
        Log.d(tag ?: "AnyAuth", message ?: "")
    }
}
