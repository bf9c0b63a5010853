/*
 * Provides five shared click handlers, one per variant 0–4, and none of them does anything.
 * AuthSettingsScreenLambda's preview passes them to AuthSettingScreen.
 */
package app.auth.settings

class NoOpAction(val variant: Int) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {}
            1 -> {}
            2 -> {}
            3 -> {}
            else -> {}
        }
    }

    companion object {
        @JvmField
        val onBiometricClick = NoOpAction(0)

        @JvmField
        val onPinClick = NoOpAction(1)

        @JvmField
        val onPatternClick = NoOpAction(2)

        @JvmField
        val onChangePinClick = NoOpAction(3)

        @JvmField
        val onChangePatternClick = NoOpAction(4)
    }
}
