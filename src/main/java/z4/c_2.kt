/** `z4.c_2`, androidx.savedstate's SavedStateProvider as R8 named it: `a()` is saveState. */
@file:Suppress("ClassName")

package z4

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

interface c_2 : SavedStateRegistry.SavedStateProvider {
    fun a(): Bundle

    override fun saveState(): Bundle = a()
}
