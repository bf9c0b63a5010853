/** `LiveDataStates`: runtime-livedata's `observeAsState` (not among the libraries), for lowered callers. */
package livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.lifecycle.LiveData
import compose.core.lowered
import helpers.observeAsStateOf

/**
 * Turns a LiveData into Compose State for callers holding only a Composer. It starts either from a
 * given initial value or from the value the LiveData holds at that moment, and both paths run the
 * private composable through composer.lowered.
 */
object LiveDataStates {
    /** `liveData.observeAsState(initial)`. */
    @JvmStatic fun observeWithInitial(liveData: LiveData<*>, initial: Any?, composer: Composer, changed: Int): State<Any?> =
        composer.lowered { observeAsState(liveData, initial) }

    /** `liveData.observeAsState()`: starts from the current value. */
    @JvmStatic fun observe(liveData: LiveData<*>, composer: Composer): State<Any?> =
        composer.lowered { observeAsState(liveData, liveData.value) }

    /**
     * Casts to LiveData<Any?> so that observeAsStateOf accepts an initial value of any type.
     */
    @Composable
    @Suppress("UNCHECKED_CAST")
    private fun observeAsState(liveData: LiveData<*>, initial: Any?): State<Any?> =
        (liveData as LiveData<Any?>).observeAsStateOf(initial)
}
