/** `CancelAction`: a dialog's cancel button; the dialog closes itself, so there is nothing more to do. */
package actions

class CancelAction(private val kind: Int) : Runnable {
    override fun run() = Unit
}
