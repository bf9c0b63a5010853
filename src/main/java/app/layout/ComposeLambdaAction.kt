/*
 * Replays a composable call from a captured integer, two untyped slots and a flag word, and the
 * variant chooses which call is made and how the slots are cast back. Variants 1 to 3 pass intArg
 * as a leading argument and build the flag value from flags. Variant 0 and the fallback do the
 * opposite: they build it from intArg and pass flags as a trailing argument. The secondary
 * constructors only reorder their parameters into the primary slots.
 */
package app.layout

import app.layout.a1_2
import kotlin.jvm.internal.Lambda

// Restart block that calls a composable again with its captured arguments; the variant selects the composable.
class ComposeLambdaAction(
    private val intArg: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val flags: Int,
    private val variant: Int
) : Lambda<Unit>(2), (androidx.compose.runtime.p_2, Int) -> Unit {

    /**
     * Stores the modifier in firstArg and the text in secondArg, which matches the casts that
     * variant 1 performs.
     */
    constructor(intArg: Int, text: String?, modifier: e1.p_2?, flags: Int) : this(intArg, modifier, text, flags, 1)

    constructor(firstArg: Any?, function: Function<*>?, intArg: Int, flags: Int, variant: Int) :
        this(intArg, firstArg, function, flags, variant)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: androidx.compose.runtime.p_2, changed: Int) {
        when (variant) {
            0 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(intArg or 1)
                val content = secondArg as ((Any?, Any?) -> Unit)?
                a1_2.b(firstArg as e1.p_2?, content, composer, updatedFlags, flags)
            }
            1 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(flags or 1)
                val modifier = firstArg as e1.p_2?
                e7.g_2.a(intArg, secondArg as String?, modifier, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(flags or 1)
                val secondText = secondArg as String?
                bb.a_2.i(intArg, firstArg as String?, secondText, composer, updatedFlags)
            }
            3 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(flags or 1)
                // This is a non-null cast, so a variant 3 block whose secondArg is null throws
                // here.
                val content = secondArg as z0.c_2
                androidx.appcompat.app.a_2.l(intArg, firstArg as (() -> Unit)?, content, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(intArg or 1)
                a.a_2.l(firstArg as v6.b_2?, secondArg as (() -> Unit)?, composer, updatedFlags, flags)
            }
        }
    }
}
