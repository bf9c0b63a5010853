/** The finally action of a view model's request (kind 7: the import screen's logo download): loading ends. */
package callback

import evlerix.EvleRixViewModel
import io.reactivex.rxjava3.functions.Action

class CallbackAdapter(val kind: Int, val owner: Any?) : Action {
    override fun run() {
        (owner as EvleRixViewModel).setLoading(false)
    }
}
