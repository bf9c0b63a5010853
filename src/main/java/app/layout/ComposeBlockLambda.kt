/*
 * Replays one of several composable calls from three captured arguments, so the block can be
 * handed to the composer and run again later. The primary constructor stores the arguments
 * untyped, along with a variant number. invoke casts them back to the types that the variant's
 * call expects. Each secondary constructor fixes the variant and puts its arguments in the slots
 * that branch reads. The flag value passed on is always built from the captured changedFlags and
 * never from the changed argument of invoke.
 */
package app.layout

import app.layout.a1_2
import app.layout.d1_2
import d2.p1_2
import e2.o1_2
import app.core.m2_2
import java.util.Arrays
import kotlin.jvm.internal.Lambda
import p0.q3_2
import p0.s2_2
import p0.t3_2

// Restart block that calls a composable again with its captured arguments; the variant selects the composable.
class ComposeBlockLambda(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val changedFlags: Int,
    private val variant: Int
) : Lambda<Unit>(2), (androidx.compose.runtime.p_2, Int) -> Unit {

    /**
     * Variant 2 reads the layout argument from the first slot and the modifier from the second, so
     * this constructor swaps them relative to its own parameter order.
     */
    constructor(modifier: e1.p_2?, layoutArg: l0.u0_2?, content: z0.c_2?, changedFlags: Int) :
        this(layoutArg, modifier, content, changedFlags, 2)

    /**
     * Builds a variant 7 block, and the list, map and callback keep their order across the three
     * slots.
     */
    constructor(entries: List<*>?, values: Map<*, *>?, onAction: (() -> Unit)?, changedFlags: Int) :
        this(entries, values, onAction, changedFlags, 7)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: androidx.compose.runtime.p_2, changed: Int) {
        // Each numbered branch sets the lowest bit of changedFlags before passing it through
        // w_2.C, so the input always has that bit set. For example, a stored 6 goes in as 7.
        when (variant) {
            0 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val measurePolicy = third as ((Any?, Any?) -> Unit)?
                a1_2.a(first as d1_2?, second as e1.p_2?, measurePolicy, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                o1_2.a(first as p1_2?, second as e2.c1_2?, third as z0.c_2?, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val layoutArg = first as l0.u0_2?
                val content = third as z0.c_2?
                h0.z0_2.g(second as e1.p_2?, layoutArg, content, composer, updatedFlags)
            }
            3 -> {
                // This is a non-null cast, so a null second slot throws here before any call is
                // made. The array is then copied, so the callee gets a new array rather than the
                // captured one.
                val values = second as Array<Any?>
                val copiedValues = Arrays.copyOf(values, values.size)
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                (first as m2_2).b(copiedValues, third as ((Any?) -> Unit)?, composer, updatedFlags)
            }
            4 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                androidx.compose.ui.viewinterop.a_2.a(
                    first as h0.z_2?,
                    second as e1.p_2?,
                    third as ((Any?) -> Unit)?,
                    composer,
                    updatedFlags
                )
            }
            5 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val content = third as z0.c_2?
                ob.a1_2.f(first as (() -> Unit)?, second as i3.p_2?, content, composer, updatedFlags)
            }
            6 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val alignment = second as e1.d_2?
                val content = third as z0.c_2?
                v1.c_2.d(first as l0.l_2?, alignment, content, composer, updatedFlags)
            }
            7 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val values = second as Map<*, *>?
                val onAction = third as (() -> Unit)?
                je.b_2.m(first as List<*>?, values, onAction, composer, updatedFlags)
            }
            8 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                s2_2.d(
                    first as q3_2?,
                    second as e1.p_2?,
                    third as ((Any?, Any?, Any?) -> Unit)?,
                    composer,
                    updatedFlags
                )
            }
            9 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val content = third as ((Any?, Any?, Any?) -> Unit)?
                s2_2.h(first as t3_2?, second as e1.p_2?, content, composer, updatedFlags)
            }
            10 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                // Unlike the nullable callback in the third slot, the second slot is cast as
                // non-null, so this variant needs it to be present.
                val onChange = second as (Any?) -> Unit
                val onAction = third as (() -> Unit)?
                androidx.appcompat.app.a_2.j(first as String?, onChange, onAction, composer, updatedFlags)
            }
            11 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                val content = third as z0.c_2?
                v.m_2.a(first as v.b_2?, second as e1.p_2?, content, composer, updatedFlags)
            }
            12 -> {
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags or 1)
                // The third slot holds a boxed number and may be null. The first slot, cast below,
                // must hold a non-null callback.
                val number = third as Int?
                androidx.appcompat.app.a_2.r(
                    first as (Any?) -> Unit,
                    second as (() -> Unit)?,
                    number,
                    composer,
                    updatedFlags
                )
            }
            else -> {
                // In this fallback branch the low bit is set on the result of w_2.C rather than on
                // changedFlags before the call. The first slot must hold a non-null z0.c_2, and
                // its d receives the other two slots unchanged.
                val updatedFlags = androidx.compose.runtime.w_2.C(changedFlags) or 1
                (first as z0.c_2).d(second, third, composer, updatedFlags)
            }
        }
    }
}
