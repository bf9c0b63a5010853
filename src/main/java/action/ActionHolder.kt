/** `ActionHolder`: a snackbar action that runs a [Runnable] (kind 11: the OTP screen's "restart" after an update download). */
package action

class ActionHolder(private val kind: Int, private val target: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as Runnable).run()
        }
    }
}
