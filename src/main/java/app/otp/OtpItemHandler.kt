/*
 * Ten shared one-argument callbacks differ only by variant: variant 9, exposed as keySelector,
 * maps an account to its userKey, and every other variant returns Unit whatever it gets.
 */
package app.otp

import kotlin.jvm.internal.Lambda

/** Callbacks for single OTP items or whole lists; all but the key selector do nothing. */
class OtpItemHandler(arity: Int, private val variant: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (variant) {
        // The cast throws for null or any argument that is not an OtpUiState, while the other
        // variants never inspect their argument.
        9 -> (p1 as OtpUiState).userKey
        else -> Unit
    }

    companion object {
        @JvmField val onItemClick = OtpItemHandler(1, 0)
        @JvmField val onItemLongClick = OtpItemHandler(1, 1)
        @JvmField val onItemsChanged = OtpItemHandler(1, 2)
        @JvmField val onDelete = OtpItemHandler(1, 3)
        @JvmField val onEdit = OtpItemHandler(1, 4)
        @JvmField val onShare = OtpItemHandler(1, 5)
        @JvmField val onCopy = OtpItemHandler(1, 6)
        @JvmField val onRefresh = OtpItemHandler(1, 7)
        @JvmField val onSelectAll = OtpItemHandler(1, 8)
        @JvmField val keySelector = OtpItemHandler(1, 9)
    }
}
