/** A deferred callback a library posts for later (`invoke()`), as the merged task runner runs it (variants 15 and 16). */
package callback

fun interface PendingCallback {
    fun invoke()
}
