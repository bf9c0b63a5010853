/** Screen pieces the base content calls by hand: the app dialog, the loading flag and a LiveData reader. */
package helpers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.LiveData
import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel
import evlerix.DialogState
import evlerix.EvleRixViewModel

object ByteUtils {
    /** The view model's dialog, if it has one; [onDismiss] closes it (the view model's hideDialog). */
    @JvmStatic
    fun EvleRixDialog(viewModel: EvleRixViewModel, onDismiss: () -> Any?, composer: Composer, changed: Int, defaults: Int) =
        runComposable(composer) { AppDialog(viewModel, onDismiss) }

    /**
     * Returns the State that observeAsStateOf produced inside the composable body.
     */
    @JvmStatic
    fun <T> observeLiveData(liveData: LiveData<T>, initial: T, composer: Composer, changed: Int): State<T> {
        var state: State<T>? = null
        runComposable(composer) { state = liveData.observeAsStateOf(initial) }
        // The block must have run before runComposable returns; otherwise state is still null and
        // this throws.
        return state!!
    }

    /** A progress indicator over the screen while [flag] is set. */
    @JvmStatic
    fun FlagContent(flag: Boolean, composer: Composer, changed: Int) =
        runComposable(composer) { LoadingContent(flag) }

    /**
     * The qualified name calls the composable in app.screens, not this wrapper of the same name.
     */
    @JvmStatic
    fun IdInputScreen(viewModel: IdInputViewModel, composer: Composer, changed: Int) =
        runComposable(composer) { app.screens.IdInputScreen(viewModel) }
}

@Composable
fun LoadingContent(flag: Boolean) {
    // With flag false nothing is emitted; with flag true a full-size box centres the spinner over
    // the screen.
    if (flag) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
    }
}

@Composable
fun AppDialog(viewModel: EvleRixViewModel, onDismiss: () -> Any?) {
    // Draws nothing while the dialog LiveData holds null, which is also the initial value before
    // the first emission.
    val state: DialogState = viewModel.dialog.observeAsStateOf(null).value ?: return
    // An outside tap, the back key and the cancel button all call onDismiss; only the confirm
    // button clears the dialog itself.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        title = state.title?.let { title -> { Text(title) } },
        text = {
            Column {
                // The description is always shown, whether or not a title is set.
                Text(state.description)
                // The optional sub-description goes below it at the smaller 13sp size.
                state.subDescription?.let { Text(it, fontSize = 13.sp) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                // Closed first, so a dialog the action opens stays shown.
                viewModel.dialog.setValue(null)
                state.onConfirm?.invoke()
            }) { Text(state.onConfirmText ?: stringResource(android.R.string.ok)) }
        },
        dismissButton = if (state.onCancel == null) null else {
            { TextButton(onClick = { onDismiss() }) { Text(state.onCancelText ?: stringResource(android.R.string.cancel)) } }
        },
    )
}
