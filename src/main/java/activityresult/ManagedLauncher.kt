/** `ManagedLauncher`: activity-compose's `ManagedActivityResultLauncher`: launches through the holder's current registration. */
package activityresult

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.app.ActivityOptionsCompat

/**
 * Every member forwards to holder, so this launcher keeps working while the holder's registration
 * is replaced underneath it.
 */
class ManagedLauncher(private val holder: ResultLauncherHolder) : ActivityResultLauncher<Any?>() {
    /**
     * Reads the contract of whichever launcher the holder has now; before any registration,
     * holder.launcher is null and this throws IllegalStateException.
     */
    override val contract: ActivityResultContract<Any?, *>
        get() = holder.launcher?.contract ?: throw IllegalStateException("Launcher has not been initialized")

    override fun launch(input: Any?, options: ActivityOptionsCompat?) = holder.launch(input, options)

    /**
     * Always throws; unregistering happens only when RegistrationEffect's disposable result calls
     * holder.unregister.
     */
    override fun unregister() = throw UnsupportedOperationException("Registration is automatically handled by rememberLauncherForActivityResult")
}
