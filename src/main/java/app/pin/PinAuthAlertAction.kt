package app.pin

import com.alnolia.anyauth.android.ui.base.BaseActivity
import evlerix.EvleRixViewModel

/** The confirm action of the PIN fail-count alert (kind 0): the data is gone, so the app starts again from the splash. */
class PinAuthAlertAction(private val kind: Int, private val viewModel: EvleRixViewModel) : Runnable {
    override fun run() {
        (viewModel.hostRef.get() as BaseActivity).restartScreen()
    }
}
