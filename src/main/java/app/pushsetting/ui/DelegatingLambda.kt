package app.pushsetting.ui

/**
 * Passes a fixed string pair to a callback
 */
class DelegatingLambda(
    private val callback: (String, String) -> Unit,
    private val first: String,
    private val second: String,
    private val type: Int
) : () -> Unit {
    override fun invoke() {
        // Both branches make the same call, so type never changes the outcome.
        when (type) {
            0 -> callback(first, second)
            else -> callback(first, second)
        }
    }
}
