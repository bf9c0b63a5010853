/*
 * A two-argument lambda that casts its first argument to a Composer and hands the stored modifier
 * and flags, with defaultFlags or 1 passed through w_2.C, to ModifierContent.render, ignoring the
 * second argument.
 */
package app.core

import androidx.compose.runtime.Composer
import androidx.compose.runtime.w_2
import functions.SuspendFunction2
import kotlin.jvm.internal.Lambda
import modifiers.ModifierChain

class ContentInvoker(val modifier: ModifierChain, val defaultFlags: Int, val unchangedFlags: Int) : Lambda<Any?>(2), SuspendFunction2 {
    override fun invoke(first: Any?, second: Any?): Any? {
        val composer = first as Composer
        val flags = w_2.C(defaultFlags or 1)
        val unchanged = this.unchangedFlags
        ModifierContent.render(modifier, composer, flags, unchanged)
        return Unit
    }
}
