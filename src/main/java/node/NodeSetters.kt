/** `NodeSetters`: the node setters of `ComposeUiNode.Companion` that the inlined Column/Row/Box use. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package node

import androidx.compose.ui.node.ComposeUiNode

object NodeSetters {
    @JvmField val factory: () -> Any = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Any = ComposeUiNode.SetModifier
}
