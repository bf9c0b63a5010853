/*
 * Supplies shared do-nothing () -> Unit callbacks; the three instances differ only in kind, which
 * invoke never reads.
 */
package app.account.info

import kotlin.jvm.internal.Lambda

class EmptyAction(
    arity: Int,
    @JvmField val kind: Int,
) : Lambda<Unit>(arity), () -> Unit {

    override fun invoke() {
        // no-op
    }

    companion object {
        @JvmField
        val NOOP_FIRST = EmptyAction(arity = 0, kind = 0)

        @JvmField
        val NOOP_SECOND = EmptyAction(arity = 0, kind = 1)

        @JvmField
        val NOOP_THIRD = EmptyAction(arity = 0, kind = 2)
    }
}
