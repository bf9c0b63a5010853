/** Bridges from lowered code (which passes the composer by hand) into source composables, and a LiveData reader. */
@file:Suppress("UNCHECKED_CAST")

package helpers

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

/** Runs [body] in [composer]'s current group, as the lowered caller expects of the screen it calls. */
fun runComposable(composer: Composer, body: @Composable () -> Unit) = composer.lowered(body)

/** The live data's value as Compose state: [initial] until it has one, then each value it posts. */
@Composable
fun <T> LiveData<T>.observeAsStateOf(initial: T): State<T> {
    val owner = LocalLifecycleOwner.current
    val state = remember(this) { mutableStateOf(if (isInitialized) value as T else initial) }
    DisposableEffect(this, owner) {
        val observer = Observer<T> { state.value = it }
        observe(owner, observer)
        onDispose { removeObserver(observer) }
    }
    return state
}
