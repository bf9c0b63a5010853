/*
 * Handles the results of menu network calls for a MenuViewModel, with index choosing the branch.
 * For index 1, the response body is read as a server timestamp, its offset from the local clock is
 * saved, and a success or failure snackbar is published. Any other index shows a network warning
 * dialog. run only clears the loading flag.
 */
package app.menu

import app.callbacks.ResultCallback
import app.callbacks.RunnableTask
import app.network.ResponseHolder
import com.alnolia.anyauth.android.R
import com.alnolia.anyauth.android.ui.modules.menu.MenuViewModel
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Locale
import evlerix.DialogState
import evlerix.DialogType
import evlerix.SnackbarState

/**
 * Callbacks of [MenuViewModel]: index 1 applies a time sync response, other indices report
 * an unavailable network; [run] ends the loading state.
 */
class MenuCallbacks(private val viewModel: MenuViewModel, private val index: Int) : ResultCallback, RunnableTask {
    override fun run() {
        viewModel.setLoading(false)
    }

    override fun onResult(result: Any?) {
        when (index) {
            1 -> {
                // This cast sits outside the try, so a result that is not a ResponseHolder throws
                // instead of reporting a failed sync.
                val response = result as ResponseHolder
                val context = viewModel.appContext
                // The body holds the server time as an 8-byte long; its offset to the local clock is stored.
                val synced = try {
                    response.byteStream().use { stream: InputStream ->
                    val bytes = ByteArray(8)
                    stream.read(bytes)
                    val buffer = ByteBuffer.allocate(8)
                    buffer.put(bytes)
                    (buffer as Buffer).flip()
                    // ByteBuffer reads big-endian by default; a server time of 1,000,500 against a
                    // local 1,000,000 stores an offset of 500.
                    context.setLastUpdateTime(buffer.long - System.currentTimeMillis())
                    val locale = Locale.US
                    true
                    }
                } catch (e: Exception) {
                    // Any exception while reading the stream, building the long or storing the
                    // offset selects the failure message.
                    false
                }
                val message = context.getString(if (synced) R.string.time_sync_success else R.string.time_sync_fail)
                viewModel.snackbarEvents.publish(SnackbarState(message, null, null, 1))
            }
            else -> {
                result as Throwable
                val description = viewModel.appContext.getString(R.string.msg_unavailable_network)
                viewModel.dialogEvents.update(
                    DialogState(null, description, null, DialogType.WARNING, null, null, "\ud655\uc778", "\ucde8\uc18c")
                )
            }
        }
    }
}
