/** `z0.c_2`, R8's name for ComposableLambdaImpl: a [ComposableLambda] made from a key, a lowered block and `tracked`. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package z0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaImpl

class c_2 private constructor(private val impl: ComposableLambdaImpl) : ComposableLambda by impl {
    constructor(key: Int, block: Any, tracked: Boolean) : this(ComposableLambdaImpl(key, tracked, block))

    /** Points the lambda at a new block (what `composableLambda` does on recomposition). */
    fun update(block: Any) = impl.update(block)

    /** invoke(p1, composer, changed), arguments in R8's order. */
    fun c(changed: Any?, composer: Any?, p1: Any?): Any? = impl.invoke(p1, composer as Composer, (changed as Number).toInt())

    /** invoke(p1, p2, composer, changed). */
    fun d(p1: Any?, p2: Any?, composer: Composer, changed: Int): Any? = impl.invoke(p1, p2, composer, changed)

    /** invoke(p1, composer, changed): a content with one parameter (a RowScope, the Scaffold's padding). */
    fun render(p1: Any?, composer: Composer, changed: Int): Any? = impl.invoke(p1, composer, changed)
}
