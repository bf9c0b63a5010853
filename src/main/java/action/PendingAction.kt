/** A deferred step a library posts for later (`invoke()`), as the merged task runner runs it (variant 11). */
package action

fun interface PendingAction {
    fun invoke()
}
