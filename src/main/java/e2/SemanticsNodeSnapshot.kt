/** A copy of a semantics node's configuration taken on one content-capture pass, diffed against on the next ([config]). */
package e2

import compose.SemanticsNodeData

class SemanticsNodeSnapshot(node: SemanticsNodeData, @Suppress("UNUSED_PARAMETER") currentNodes: Any?) {
    @JvmField val config: SemanticsNodeData.Config = node.unmergedConfig
}
