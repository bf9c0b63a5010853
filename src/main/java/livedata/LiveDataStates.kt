/** `LiveDataStates`: runtime-livedata's `observeAsState` (not among the libraries), for lowered callers. */
package livedata

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import compose.core.lowered

object LiveDataStates {
    /** `liveData.observeAsState(initial)`. */
    @JvmStatic fun observeWithInitial(liveData: LiveData<*>, initial: Any?, composer: Composer, changed: Int): State<Any?> =
        composer.lowered { observeAsState(liveData, initial) }

    /** `liveData.observeAsState()`: starts from the current value. */
    @JvmStatic fun observe(liveData: LiveData<*>, composer: Composer): State<Any?> =
        composer.lowered { observeAsState(liveData, liveData.value) }

    @Composable
    private fun observeAsState(liveData: LiveData<*>, initial: Any?): State<Any?> {
        val lifecycleOwner = LocalLifecycleOwner.current
        val state = remember { mutableStateOf(if (liveData.isInitialized) liveData.value else initial) }
        DisposableEffect(liveData, lifecycleOwner) {
            val observer = Observer<Any?> { state.value = it }
            @Suppress("UNCHECKED_CAST")
            (liveData as LiveData<Any?>).observe(lifecycleOwner, observer)
            onDispose { liveData.removeObserver(observer) }
        }
        return state
    }
}
