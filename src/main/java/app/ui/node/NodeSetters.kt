/** `NodeSetters`: the layout node's constructor and setters (`ComposeUiNode.Constructor`, `SetMeasurePolicy`...). */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.node

import androidx.compose.ui.node.ComposeUiNode

/**
 * Each field exposes a ComposeUiNode companion member, so that hand-lowered layout code can create
 * a node and set its measure policy, locals, key hash and modifier; the types are widened to Any,
 * so callers must cast them back.
 */
object NodeSetters {
    @JvmField val nodeFactory: () -> Any = ComposeUiNode.Constructor
    @JvmField val applyPolicy: Any = ComposeUiNode.SetMeasurePolicy
    @JvmField val applyLocals: Any = ComposeUiNode.SetResolvedCompositionLocals
    @JvmField val applyKeyHash: Any = ComposeUiNode.SetCompositeKeyHash
    @JvmField val applyModifier: Any = ComposeUiNode.SetModifier
}
