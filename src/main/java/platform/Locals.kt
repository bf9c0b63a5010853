/** `Locals`: the Compose UI composition locals the lowered screens read. */
package platform

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

object Locals {
    @JvmField val density: ProvidableCompositionLocal<Density> = LocalDensity
}
