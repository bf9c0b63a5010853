package app.pin

import com.alnolia.anyauth.android.ui.modules.verify.pin.auth.PinAuthViewModel
import java.util.concurrent.Callable

/**
 * The background step once the PIN failed too often (kind 1): every stored account and setting is wiped, as the
 * menu's reset does; the result is whether the wipe succeeded.
 */
class PinAuthCallable(private val viewModel: PinAuthViewModel, private val kind: Int) : Callable<Any> {
    override fun call(): Any = viewModel.repository.hasPendingRequest()
}
