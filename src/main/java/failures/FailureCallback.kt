/** The error side of the push-token resend: the failure's message goes to the next reset step as that channel's error. */
package failures

import app.pushsetting.ui.PushSettingResultHandler
import io.reactivex.rxjava3.functions.Consumer

class FailureCallback(val kind: Int, val next: Any?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        (next as PushSettingResultHandler).onPushResult(t.message ?: t.toString())
    }
}
