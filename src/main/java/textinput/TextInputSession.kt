package textinput

import android.view.View

/**
 * Compose's Android text input service as the merged task runner reads it (variant 26): the [view], the queued
 * [commands], the [scheduledRunnable] that runs them, and the [inputState] with the input method manager (a lazy
 * value) and the keyboard controller. Library internals that no job of the app runs.
 */
class TextInputSession(@JvmField val view: View, @JvmField val inputState: InputState) {
    class InputState(@JvmField val inputMethodManager: Any?, @JvmField val view: Any?, @JvmField val keyboardHolder: Any?)

    /** The queued commands: [content] holds the first [size]. */
    class CommandQueue {
        @JvmField var content: Array<Any?> = arrayOfNulls(16)
        @JvmField var size: Int = 0

        fun clear() {
            content.fill(null)
            size = 0
        }
    }

    @JvmField val commands = CommandQueue()
    @JvmField var scheduledRunnable: Runnable? = null
}
