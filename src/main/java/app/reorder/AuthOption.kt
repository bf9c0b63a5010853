/** `AuthOption`: a reorderable item's content as the restart holds it, a [ComposableLambda] (R8's name for ComposableLambdaImpl). */
package app.reorder

import androidx.compose.runtime.internal.ComposableLambda

typealias AuthOption = ComposableLambda
