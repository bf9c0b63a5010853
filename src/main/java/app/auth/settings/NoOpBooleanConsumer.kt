/*
 * Provides two shared (Boolean) -> Unit handlers that ignore their value;
 * AuthSettingsScreenLambda's preview uses them for both switch callbacks.
 */
package app.auth.settings

class NoOpBooleanConsumer(val variant: Int) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        when (variant) {
            0 -> {}
            else -> {}
        }
    }

    companion object {
        @JvmField
        val onSecureLoginChanged = NoOpBooleanConsumer(0)

        @JvmField
        val onPushApprovalChanged = NoOpBooleanConsumer(1)
    }
}
