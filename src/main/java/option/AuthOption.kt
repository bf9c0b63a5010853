/** `option.AuthOption`, R8's name for ComposableLambdaImpl as Java names it: a Java-visible class over [z0.c_2]. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package option

import androidx.compose.runtime.internal.ComposableLambda

class AuthOption(key: Int, block: Any, tracked: Boolean) : ComposableLambda by z0.c_2(key, block, tracked)
