/** A library host whose pending work the merged task runner dispatches (variant 4); library internals that no job of the app runs. */
package host

class HostController {
    companion object {
        @JvmStatic
        fun dispatchPending(controller: HostController): Unit =
            throw UnsupportedOperationException("library internals (host.HostController.dispatchPending)")
    }
}
