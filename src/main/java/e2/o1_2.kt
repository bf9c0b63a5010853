/**
 * `e2.o1_2`, R8's merge of the ui platform's composition locals: `h` is [LocalDensity]; `a(view, content)` is
 * `ProvideAndroidCompositionLocals(owner, content)` for the AndroidComposeView [view].
 */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "UNUSED_PARAMETER")

package e2

import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ProvideAndroidCompositionLocals
import androidx.compose.ui.unit.Density
import compose.core.lowered

object o1_2 {
    @JvmField
    val h: ProvidableCompositionLocal<Density> = LocalDensity

    @JvmStatic
    fun a(view: View, content: Function2<*, *, *>, composer: Composer, changed: Int) = composer.lowered {
        ProvideAndroidCompositionLocals(view as AndroidComposeView) { (content as (Composer, Int) -> Unit)(currentComposer, 0) }
    }

    /** `ProvideCommonCompositionLocals(owner, uriHandler, content)`, restarted by the merged restart block; the library registers its own restart, so the app never runs this. */
    @JvmStatic
    fun a(owner: d2.p1_2?, uriHandler: c1_2?, content: z0.c_2?, composer: androidx.compose.runtime.Composer, changed: Int): Unit =
        throw UnsupportedOperationException("library restart (e2.o1_2.a)")
}
