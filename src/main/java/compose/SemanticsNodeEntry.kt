/** A current semantics node with its bounds, as the content-capture pass lists them; only its [node] is read. */
package compose

class SemanticsNodeEntry(@JvmField val node: SemanticsNodeData)
