package observer

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.alnolia.anyauth.android.data.model.auth.AuthMessagingData

/**
 * Kind 17: a screen's observer of its view model's sign-in request (a scanned QR or TK link): opens the
 * request screen with it.
 */
class DialogRequestObserver(val kind: Int, val target: Any) : Observer<AuthMessagingData?> {
    override fun onChanged(value: AuthMessagingData?) {
        if (value != null) {
            val activity = target as Activity
            val intent = Intent().setClassName(activity, "com.alnolia.anyauth.android.ui.modules.auth.AuthDisplayActivity")
            intent.putExtra("extra_push_data", value)
            intent.putExtra("extra_from_deeplink", activity is com.alnolia.anyauth.android.ui.modules.dynamic.DynamicLinkActivity)
            activity.startActivity(intent)
        }
    }
}
