/** `NodeSetters`: the node constructor and setters of `ComposeUiNode.Companion`, under the names the inlined layouts use. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package node

import androidx.compose.ui.node.ComposeUiNode

object NodeSetters {
    @JvmField val factory: () -> Any = ComposeUiNode.Constructor
    @JvmField val setMeasurePolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setCompositeKey: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Any = ComposeUiNode.SetModifier
}
