/** `e2.o1_2`, R8's merge of the ui platform's composition locals: `h` is [LocalDensity]. */
@file:Suppress("ClassName")

package e2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

object o1_2 {
    @JvmField
    val h: ProvidableCompositionLocal<Density> = LocalDensity
}
