/*
 * Holds a snackbar's text, optional action and duration code, with hashCode and toString written
 * out by hand and a builder that takes a CharSequence message.
 */
package evlerix

import snackbar.SnackbarAction
import snackbar.SnackbarDurationUtil

data class SnackbarState(
    val message: String,
    val actionLabel: String?,
    val onAction: SnackbarAction?,
    // 1 = Short, 2 = Long, 3 = Indefinite
    val duration: Int
) {
    override fun hashCode(): Int {
        var result = message.hashCode() * 31
        result = (result + (actionLabel?.hashCode() ?: 0)) * 31
        result = (result + (onAction?.hashCode() ?: 0)) * 31
        // The duration's hash comes from SnackbarDurationUtil.hashOf and is added last, without a
        // further multiply by 31.
        return SnackbarDurationUtil.hashOf(duration) + result
    }

    override fun toString(): String {
        // Codes outside 1 to 3 print as the text null, not as the number.
        val durationName = when (duration) {
            1 -> "Short"
            2 -> "Long"
            3 -> "Indefinite"
            else -> "null"
        }
        return "SnackbarState(message=$message, actionLabel=$actionLabel, onAction=$onAction, duration=$durationName)"
    }
}

/** A [SnackbarState] built with the parameter names some screens use. */
@JvmName("snackbarStateOf")
fun SnackbarState(message: CharSequence, actionText: String?, actionBlock: SnackbarAction?, duration: Int): SnackbarState =
    SnackbarState(message.toString(), actionText, actionBlock, duration)
