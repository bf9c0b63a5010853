/*
 * STAND-IN for the Airbridge SDK's deep-link entry points (co.ab180.airbridge.Airbridge), which need the
 * Airbridge service. No service is reachable here: there is never a deferred deep link (the callback gets
 * null), and a deep link resolves to the link the intent carries.
 */
package co.ab180.airbridge

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess

object Airbridge {
    /** Hands the deferred deep link of this install (none here) to [onSuccess]; true when it was asked for. */
    @JvmStatic
    fun handleDeferredDeeplink(onSuccess: OnSuccess<Uri?>): Boolean {
        onSuccess.invoke(null)
        return true
    }

    /** Resolves the deep link of [intent] to [onSuccess]; false (nothing called) when the intent carries none. */
    @JvmStatic
    fun handleDeeplink(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure): Boolean {
        val uri = intent.data ?: return false
        onSuccess.invoke(uri)
        return true
    }
}
