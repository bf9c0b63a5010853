/** `d2.i_2`, R8's name for ComposeUiNode's companion: the node constructor and the setters Layout applies. */
@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package d2

import androidx.compose.ui.node.ComposeUiNode

object i_2 {
    @JvmField val b: () -> Any? = ComposeUiNode.Constructor
    @JvmField val c: Any = ComposeUiNode.SetModifier
    @JvmField val d: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val e: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val f: Any = ComposeUiNode.SetCompositeKeyHash
}
