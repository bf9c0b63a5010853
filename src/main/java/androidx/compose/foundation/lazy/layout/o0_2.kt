/** `o0_2`, R8's merged no-argument lambdas over a state: variant 11 shows a dialog (the flag set), 12 hides it. */
@file:Suppress("ClassName", "UNCHECKED_CAST")

package androidx.compose.foundation.lazy.layout

import androidx.compose.runtime.MutableState

class o0_2(private val state: MutableState<*>, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            11 -> (state as MutableState<Boolean>).value = true
            12 -> (state as MutableState<Boolean>).value = false
            else -> error("o0_2: no variant $variant")
        }
    }
}
