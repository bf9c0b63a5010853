package app.pin

import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import java.util.concurrent.Callable

/**
 * The background step after a wrong PIN (kind 0): the stored retry count goes up; the result is the new count,
 * or -1 once it reaches the view model's limit.
 */
class PinFailureTask(private val viewModel: PinAuthViewModel, private val kind: Int) : Callable<Any> {
    override fun call(): Any {
        val repository = viewModel.repository
        repository.incrementRetryCount()
        val count = repository.getRetryCount()
        return if (count >= viewModel.retryLimit) -1 else count
    }
}
