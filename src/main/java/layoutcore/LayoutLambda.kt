/** `LayoutLambda`: the QR screen's permission callbacks: 21 re-checks the camera permission on resume, 22 takes the request's result. */
package layoutcore

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import permissions.PermissionChecker

class LayoutLambda(private val a: Any?, private val b: Any?, private val c: Any?, private val variant: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        if (variant == 21) {
            // a: the lifecycle owner, b: the context, c: the permission state
            val owner = a as LifecycleOwner
            val context = b as Context
            val hasPermission = c as MutableState<Any?>
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) {
                    hasPermission.value = PermissionChecker.check(context, "android.permission.CAMERA") == 0
                }
            }
            owner.lifecycle.addObserver(observer)
            return object : DisposableEffectResult {
                override fun dispose() = owner.lifecycle.removeObserver(observer)
            }
        }
        // 22: a: the context, b: the permission state, c: the last answer to the request
        val granted = arg as Boolean
        (b as MutableState<Any?>).value = granted
        (c as MutableState<Any?>).value = granted
        return Unit
    }
}
