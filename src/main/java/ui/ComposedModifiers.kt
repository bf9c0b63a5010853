/** `ComposedModifiers.create`: [composed], a modifier built by a composable factory at composition. */
@file:Suppress("UNCHECKED_CAST")

package ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

object ComposedModifiers {
    @JvmStatic
    fun create(modifier: Modifier, factory: Function3<*, *, *, *>): Modifier =
        modifier.composed(factory = factory as @Composable Modifier.() -> Modifier)
}
