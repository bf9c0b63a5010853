/** `NodeOps`: the node setters of `ComposeUiNode.Companion` that the inlined Column/Row/Box use. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package node

import androidx.compose.ui.node.ComposeUiNode

/**
 * Exposes the ComposeUiNode companion's node constructor and its measure-policy,
 * composition-locals, composite-key-hash and modifier setters as fields. Every field except the
 * factory is typed as Any. Each of the pairs setPolicy/setMeasurePolicy, setLocals/setLocalMap and
 * setKeyHash/setCompositeKeyHash reads the same setter.
 */
object NodeOps {
    @JvmField val factory: () -> Any = ComposeUiNode.Constructor
    @JvmField val setPolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocals: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val setModifier: Any = ComposeUiNode.SetModifier
    @JvmField val setMeasurePolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val setLocalMap: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val setCompositeKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
}
