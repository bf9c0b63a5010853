/** `ComposableLambdas.remember`: the runtime's remembered [composableLambda] for a lowered lambda body. */
package lambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda

object ComposableLambdas {
    @JvmStatic
    fun remember(key: Int, composer: Composer, block: Any): ComposableLambda = composableLambda(composer, key, true, block)
}
