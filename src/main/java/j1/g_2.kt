/** `j1.g_2`, compose ui's FocusInvalidationManager: the active target (`c`), the pending target and event nodes (`d`, `e`), the callback `b` and the scheduled flag `f`. */
package j1

import java.util.concurrent.atomic.AtomicReference

@Suppress("ClassName")
class g_2(@JvmField val b: () -> Unit) {
    @JvmField val c: AtomicReference<s_2?> = AtomicReference(null)
    @JvmField val d: NodeSet = NodeSet()
    @JvmField val e: NodeSet = NodeSet()
    @JvmField var f: Boolean = false
}
