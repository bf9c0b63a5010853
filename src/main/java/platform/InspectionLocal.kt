/** `InspectionLocal.local`: Compose's `LocalInspectionMode`. */
package platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalInspectionMode

object InspectionLocal {
    /**
     * True while composing inside an inspection tool such as a preview; false in normal runs.
     */
    @JvmField val local: ProvidableCompositionLocal<Boolean> = LocalInspectionMode
}
