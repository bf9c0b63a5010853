package activityhooks

import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * androidx.activity's back-invoker observer, as the merged activity task adds it: once the activity is created
 * (API 33+), the back dispatcher is joined to the window's OnBackInvokedDispatcher.
 */
class RestartRunnable(private val dispatcher: OnBackPressedDispatcher, private val activity: ComponentActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_CREATE && Build.VERSION.SDK_INT >= 33) {
            dispatcher.setOnBackInvokedDispatcher(activity.onBackInvokedDispatcher)
        }
    }
}
