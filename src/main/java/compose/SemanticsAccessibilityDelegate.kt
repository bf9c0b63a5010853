/** Compose UI's accessibility delegate as the merged task runner reads it (variant 13): the [view], its change check and the flag that it is pending. Library internals that no job of the app runs. */
package compose

class SemanticsAccessibilityDelegate(@JvmField val view: ComposeHostView) {
    @JvmField var checkingForSemanticsChanges: Boolean = false

    fun checkForSemanticsChanges(): Unit =
        throw UnsupportedOperationException("library internals (compose.SemanticsAccessibilityDelegate.checkForSemanticsChanges)")
}
