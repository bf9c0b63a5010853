package common

/** A dialog's cancel action that does nothing beyond closing the dialog (kind 0). */
class DismissAction(val kind: Int) : Runnable {
    override fun run() {
    }
}
