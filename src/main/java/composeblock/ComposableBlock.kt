/** `ComposableBlock`: a remembered composable lambda (Compose's `ComposableLambda`) as the lowered code calls it. */
package composeblock

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

class ComposableBlock(val lambda: ComposableLambda) :
    (Composer, Int) -> Any?, (Any?, Composer, Int) -> Any?, (Any?, Any?, Composer, Int) -> Any? {
    override fun invoke(composer: Composer, changed: Int): Any? = lambda.invoke(composer, changed)
    override fun invoke(p1: Any?, composer: Composer, changed: Int): Any? = lambda.invoke(p1, composer, changed)
    override fun invoke(p1: Any?, p2: Any?, composer: Composer, changed: Int): Any? = lambda.invoke(p1, p2, composer, changed)

    /** The one-parameter call (a scope such as RowScope, or the Scaffold's padding). */
    fun render(p1: Any?, composer: Composer, changed: Int): Any? = lambda.invoke(p1, composer, changed)
}
