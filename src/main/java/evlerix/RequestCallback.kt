package evlerix

import actions.DoneAction
import io.reactivex.rxjava3.functions.Consumer
import okhttp3.ResponseBody

/**
 * The two ends of [EvleRixViewModel.loadAuthRequest]: kind 0 takes the auth data the server returned and
 * handles it as scanned QR data; kind 1 takes the error and shows it. Either way loading ends, and
 * [onTerminate] runs from the dialog when the request fails.
 */
class RequestCallback(val viewModel: EvleRixViewModel, val onTerminate: DoneAction?, val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        viewModel.setLoading(false)
        viewModel.requesting = false
        when (kind) {
            0 -> viewModel.handleQrData((value as ResponseBody).string(), onTerminate)
            else -> viewModel.showWarning((value as Throwable).message ?: value.toString(), onTerminate)
        }
    }
}
