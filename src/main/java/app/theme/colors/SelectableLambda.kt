/*
 * Zero-argument function that returns Unit when variant is 0 and DialogBuilder for any other
 * variant; the companion keeps one shared instance of each.
 */
package app.theme.colors

import kotlin.jvm.internal.Lambda

class SelectableLambda(arity: Int, private val variant: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): Any? {
        return when (variant) {
            0 -> Unit
            else -> DialogBuilder
        }
    }

    companion object {
        val INSTANCE_UNIT = SelectableLambda(0, 0)
        val INSTANCE_OTHER = SelectableLambda(0, 1)
    }
}
