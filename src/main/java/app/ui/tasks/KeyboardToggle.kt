/** A soft-keyboard controller: [show] and [hide], as the merged task runner calls them (variant 26). */
package app.ui.tasks

interface KeyboardToggle {
    fun show()

    fun hide()
}
