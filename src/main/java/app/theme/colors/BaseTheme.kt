/** The Compose content every BaseActivity sets: the app theme, the screen, the dialog/loading overlay and the snackbar. */
@file:Suppress("UNCHECKED_CAST")

package app.theme.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alnolia.anyauth.android.AnyAuthApplication
import evlerix.EvleRixViewModel

/** DataManagerTheme for the view model's repository (light or dark as the user chose), around [content]. */
@Composable
fun BaseTheme(vm: EvleRixViewModel, content: @Composable () -> Unit) {
    // The theme screen counts each change; reading the count here draws the theme again with the new choice.
    val app = LocalContext.current.applicationContext as? AnyAuthApplication
    if (app != null) observe(app.themeChangeCount as LiveData<Any?>).value
    val composer = currentComposer
    DataManagerTheme(vm.repository, z0.d_2.b(-1785398441, composer, content), composer, 0)
}

/** On the theme's background, the screen for the view model's type, the snackbar, and over them the dialog/loading overlay while one is up. */
@Composable
fun BaseContent(vm: EvleRixViewModel) {
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        (ViewModelContentLambda(vm, 0) as (Composer, Int) -> Unit)(currentComposer, 0)
        Overlay(vm)
    }
}

/** For the transparent activities (no screen of their own): the theme with only the overlay and the snackbar. */
@Composable
fun TransparentContent(vm: EvleRixViewModel) {
    BaseTheme(vm) {
        Box(Modifier.fillMaxSize()) {
            Overlay(vm)
        }
    }
}

/** The snackbar fed by `successMessage`, and ViewModelContentLambda's mode 1 while a dialog or loading shows. */
@Composable
private fun Overlay(vm: EvleRixViewModel) {
    val snackbarHost = remember { SnackbarHostState() }
    val message = observe(vm.successMessage as LiveData<Any?>)
    LaunchedEffect(message.value) { ObserveSnackbarCoroutine(message, vm, snackbarHost) }
    val loading = observe(vm.isLoading as LiveData<Any?>)
    val dialog = observe(vm.errorMessage as LiveData<Any?>)
    Box(Modifier.fillMaxSize()) {
        SnackbarHost(snackbarHost, Modifier.align(Alignment.BottomCenter).navigationBarsPadding()) { data ->
            ThemeDefaults.defaultStyle.invoke(data, currentComposer, 0)
        }
        if (loading.value == true || dialog.value != null) {
            (ViewModelContentLambda(vm, 1) as (Composer, Int) -> Unit)(currentComposer, 0)
        }
    }
}

/** The LiveData's value as state, observed while this is composed. */
@Composable
private fun observe(data: LiveData<Any?>): MutableState<Any?> {
    val state = remember(data) { mutableStateOf(data.value) }
    val owner = LocalLifecycleOwner.current
    DisposableEffect(data, owner) {
        val observer = Observer<Any?> { state.value = it }
        data.observe(owner, observer)
        onDispose { data.removeObserver(observer) }
    }
    return state
}
