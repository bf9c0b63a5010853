/** `PushResetDialogAction`: the push reset item's click, which asks [showDialog] for the confirmation dialog with its title and message. */
package push

class PushResetDialogAction(
    private val showDialog: (String, String) -> Unit,
    private val title: String,
    private val message: String,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() = showDialog(title, message)
}
