/** `MenuIndexedCallback`: a menu dialog's button action; index 0 is the cancel button, which only closes the dialog. */
package menu

class MenuIndexedCallback(private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            // The dialog is closed by the dialog itself; cancelling does nothing more.
            else -> Unit
        }
    }
}
