/** `ResultLauncherHolder`: activity-compose's launcher holder: the registered launcher, swapped as the registration changes. */
package activityresult

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

/**
 * RegistrationEffect writes launcher, and ManagedLauncher reads it through launch and unregister.
 */
class ResultLauncherHolder {
    var launcher: ActivityResultLauncher<Any?>? = null

    fun launch(input: Any?, options: ActivityOptionsCompat?) {
        // Null until a registration has run; a launch before then throws instead of being dropped.
        val current = launcher ?: throw IllegalStateException("Launcher has not been initialized")
        current.launch(input, options)
    }

    fun unregister() {
        // Same null check; unregistering leaves launcher set rather than resetting it to null.
        val current = launcher ?: throw IllegalStateException("Launcher has not been initialized")
        current.unregister()
    }
}
