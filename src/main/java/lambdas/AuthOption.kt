/** `AuthOption(key, block, tracked)`: the ComposableLambdaImpl constructor, as the runtime's public [composableLambdaInstance]. */
package lambdas

import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("FunctionName")
fun AuthOption(key: Int, block: Any, tracked: Boolean): ComposableLambda = composableLambdaInstance(key, tracked, block)
