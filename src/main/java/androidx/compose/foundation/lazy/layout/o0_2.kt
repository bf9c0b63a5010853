/** `o0_2`, R8's merged no-argument lambdas over a dialog's visibility: variant 11 shows it, 12 hides it. */
@file:Suppress("ClassName")

package androidx.compose.foundation.lazy.layout

import androidx.compose.runtime.MutableState

class o0_2(private val shown: MutableState<Boolean>, private val variant: Int) : () -> Unit {
    override fun invoke() {
        shown.value = variant == 11
    }
}
