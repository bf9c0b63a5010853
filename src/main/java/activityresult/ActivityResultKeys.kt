/** `ActivityResultKeys.keyGenerator`: the saved key of `rememberLauncherForActivityResult`, a random UUID. */
package activityresult

import java.util.UUID

object ActivityResultKeys {
    @JvmField val keyGenerator: () -> Any? = { UUID.randomUUID().toString() }
}
