/** `RegistrationEffect`: the DisposableEffect body of `rememberLauncherForActivityResult`: registers the contract, unregisters on dispose. */
package activityresult

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/**
 * Shares holder with ManagedLauncher, so the registration made here is what lets that launcher
 * launch.
 */
class RegistrationEffect(
    private val holder: ResultLauncherHolder, private val registry: ActivityResultRegistry, private val key: String,
    private val contract: ActivityResultContract<*, *>, private val currentOnResult: State<Any?>, private val variant: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?): Any? {
        // Each run replaces holder.launcher, and the callback reads currentOnResult.value only
        // when a result arrives, so the newest onResult lambda gets it, not the one present at
        // registration.
        holder.launcher = registry.register(key, contract as ActivityResultContract<Any?, Any?>) { result ->
            (currentOnResult.value as (Any?) -> Unit).invoke(result)
        }
        // Disposing goes through the holder, which unregisters its current launcher and throws if
        // none was ever set.
        return object : DisposableEffectResult {
            override fun dispose() = holder.unregister()
        }
    }
}
