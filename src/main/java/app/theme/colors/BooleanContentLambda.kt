/*
 * Calls ByteUtils.FlagContent with the stored Boolean on each invoke, ignoring the incoming
 * changed value and setting bit 1 of the stored flags before w_2.C.
 */
package app.theme.colors

import androidx.compose.runtime.*
import androidx.compose.runtime.w_2
import helpers.ByteUtils
import kotlin.jvm.internal.Lambda

class BooleanContentLambda(private val flag: Boolean, private val changedFlags: Int) :
    Lambda<Unit>(2), (p_2, Int) -> Unit {
    override fun invoke(composer: p_2, changed: Int) {
        ByteUtils.FlagContent(flag, composer, w_2.C(changedFlags or 0x1))
    }
}
