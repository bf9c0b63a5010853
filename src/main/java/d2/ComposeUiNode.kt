/**
 * `d2.ComposeUiNode`: the layout node's constructor and setters (`ComposeUiNode.Companion`) under the names
 * the inlined layouts use; the node type itself stays the library's, so each is typed on this name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package d2

import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

object ComposeUiNode {
    @JvmField val Constructor: () -> ComposeUiNode = androidx.compose.ui.node.ComposeUiNode.Constructor as () -> ComposeUiNode
    @JvmField val SetMeasurePolicy: ComposeUiNode.(MeasurePolicy) -> Unit =
        androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy as ComposeUiNode.(MeasurePolicy) -> Unit
    @JvmField val SetLocalMap: ComposeUiNode.(CompositionLocalMap) -> Unit =
        androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals as ComposeUiNode.(CompositionLocalMap) -> Unit
    @JvmField val SetResolvedCompositionLocals: ComposeUiNode.(CompositionLocalMap) -> Unit = SetLocalMap
    @JvmField val SetCompositeKeyHash: ComposeUiNode.(Int) -> Unit =
        androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash as ComposeUiNode.(Int) -> Unit
    @JvmField val SetModifier: ComposeUiNode.(Modifier) -> Unit =
        androidx.compose.ui.node.ComposeUiNode.SetModifier as ComposeUiNode.(Modifier) -> Unit
}
