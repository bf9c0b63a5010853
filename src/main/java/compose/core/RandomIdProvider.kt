/*
 * Zero-argument supplier that returns a new random UUID string for kind 0 and null for any other
 * kind; three shared instances cover kinds 0, 1 and 2.
 */
package compose.core

import java.util.UUID
import kotlin.jvm.internal.Lambda

class RandomIdProvider(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), () -> Any? {
    override fun invoke(): String? = when (kind) {
        0 -> UUID.randomUUID().toString()
        else -> null
    }

    companion object {
        @JvmField
        val NULL_FIRST: RandomIdProvider = RandomIdProvider(0, 1)
        @JvmField
        val RANDOM_UUID: RandomIdProvider = RandomIdProvider(0, 0)
        @JvmField
        val NULL_SECOND: RandomIdProvider = RandomIdProvider(0, 2)
    }
}
