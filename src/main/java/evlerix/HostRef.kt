package evlerix

import java.lang.ref.WeakReference

/** The view model's host activity, held weakly; [EvleRixViewModel.setHost] points it at the current one. */
class HostRef {
    private var ref: WeakReference<Any?> = WeakReference<Any?>(null)

    fun get(): Any? = ref.get()

    fun set(host: Any?) {
        ref = WeakReference<Any?>(host)
    }
}
