package app.otp

import kotlin.jvm.internal.Lambda

/** Callback that takes no value and returns Unit and may be reused. */
class EmptyUnitAction(arity: Int, private val variant: Int) : Lambda<Unit>(arity), Function0<Unit> {

    /**
     * Every instance ignores its variant and does nothing. The fields differ only by identity.
     */
    override fun invoke() = Unit

    companion object {
        @JvmField val onDismiss = EmptyUnitAction(0, 0)
        @JvmField val onConfirm = EmptyUnitAction(0, 1)
        @JvmField val onResend = EmptyUnitAction(0, 2)
        @JvmField val onRetry = EmptyUnitAction(0, 3)
        @JvmField val onCancel = EmptyUnitAction(0, 4)
    }
}
