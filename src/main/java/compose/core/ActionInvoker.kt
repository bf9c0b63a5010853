/*
 * Zero-argument action whose kind decides what invoke does with target and flag. Kind 0 sets a
 * back callback's enabled state and then calls its change listener; kind 1 passes the negated flag
 * to a callback; kind 2 offers Unit to a field manager's event channel; any other kind runs a
 * stored action. The second and third constructors fix the kind to 3 and 2.
 */
package compose.core

import back.BackCallback
import channels.EventChannel
import textfield.FieldManager
import kotlin.jvm.internal.Lambda

class ActionInvoker : Lambda<Any?>, () -> Any? {
    @JvmField val kind: Int
    @JvmField val target: Any?
    @JvmField val flag: Boolean

    constructor(kind: Int, target: Any?, flag: Boolean) : super(0) {
        this.kind = kind
        this.target = target
        this.flag = flag
    }

    constructor(action: () -> Any?, flag: Boolean) : super(0) {
        kind = 3
        this.flag = flag
        target = action
    }

    constructor(flag: Boolean, manager: FieldManager) : super(0) {
        kind = 2
        this.flag = flag
        target = manager
    }

    override fun invoke(): Any? = when (kind) {
        0 -> {
            val state: BackCallback = target as ComposeBackCallback
            state.enabled = flag
            val onChanged = state.onEnabledChanged
            if (onChanged != null) {
                (onChanged as () -> Any?).invoke()
            }
            Unit
        }
        // Example: flag true calls the callback with false.
        1 -> {
            val callback = target as (Any?) -> Any?
            callback.invoke(!flag)
            Unit
        }
        2 -> {
            // Kind 2 does nothing when flag is false or when the manager returns no event channel.
            if (flag) {
                val events = (target as FieldManager).events()
                if (events != null) {
                    (events as EventChannel).offer(Unit)
                }
            }
            Unit
        }
        else -> {
            // Kind 3 and above run the action only when flag is true.
            if (flag) {
                (target as () -> Any?).invoke()
            }
            Unit
        }
    }
}
