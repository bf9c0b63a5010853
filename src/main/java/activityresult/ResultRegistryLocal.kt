/** `ResultRegistryLocal.local`: the composition local of an explicitly provided result-registry owner; unset, the context's owner is used. */
package activityresult

import androidx.activity.result.ActivityResultRegistryOwner
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

object ResultRegistryLocal {
    @JvmField val local: ProvidableCompositionLocal<ActivityResultRegistryOwner?> = compositionLocalOf { null }
}
