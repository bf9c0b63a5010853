/** `RegistryOwner`: androidx's [androidx.activity.result.ActivityResultRegistryOwner]; `registry()` is its registry. */
package resultregistry

import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner

typealias RegistryOwner = ActivityResultRegistryOwner

/**
 * As a top-level extension, Java calls it as a static method taking the owner first and returning
 * its activityResultRegistry.
 */
fun ActivityResultRegistryOwner.registry(): ActivityResultRegistry = activityResultRegistry
