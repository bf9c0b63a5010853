package snackbar

/** Helpers for a snackbar's duration code (1 = Short, 2 = Long, 3 = Indefinite). */
object SnackbarDurationUtil {
    /** The hash of a duration code, as `SnackbarState.hashCode` folds it in. */
    @JvmStatic
    fun hashOf(duration: Int): Int = Integer.hashCode(duration)
}
