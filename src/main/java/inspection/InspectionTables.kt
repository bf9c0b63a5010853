/** `InspectionTables.local`: Compose's `LocalInspectionTables`. */
package inspection

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.tooling.LocalInspectionTables

object InspectionTables {
    /**
     * Holds the same CompositionLocal object, so reading or providing it here acts on Compose's
     * own.
     */
    @JvmField val local = LocalInspectionTables
}
