/** Compose's queued text-input commands, in the order the merged task runner reads their ordinals (variant 26). */
package textinput

enum class TextInputCommand {
    StartInput, StopInput, ShowKeyboard, HideKeyboard
}
