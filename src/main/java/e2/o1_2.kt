/** `e2.o1_2`, R8's merge of the ui platform's composition locals: `h` is [LocalDensity]. */
@file:Suppress("ClassName")

package e2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

object o1_2 {
    @JvmField
    val h: ProvidableCompositionLocal<Density> = LocalDensity

    /** `ProvideCommonCompositionLocals(owner, uriHandler, content)`, restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
    @JvmStatic
    fun a(owner: d2.p1_2?, uriHandler: c1_2?, content: z0.c_2?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (e2.o1_2.a)")
}
