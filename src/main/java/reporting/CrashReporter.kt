/** The crash reporter the settings screen records handled errors with (Crashlytics' getInstance().recordException); here the log, as AppUtils.recordException. */
package reporting

import app.support.AppUtils

class CrashReporter private constructor() {
    fun recordException(error: Throwable) = AppUtils.recordException(null, error)

    companion object {
        private val instance = CrashReporter()

        @JvmStatic
        fun getInstance(): CrashReporter = instance
    }
}
