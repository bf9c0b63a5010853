/**
 * `AndroidCompositionLocals_androidKt`: ui's Android composition locals by their R8 names (`b` is `LocalContext`). Kotlin
 * cannot name the library's file facade, so callers import this object instead.
 */
package platform

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

object AndroidCompositionLocals_androidKt {
    @JvmField val b: ProvidableCompositionLocal<Context> = LocalContext

    @JvmStatic fun getLocalLifecycleOwner(): ProvidableCompositionLocal<LifecycleOwner> = LocalLifecycleOwner
}
