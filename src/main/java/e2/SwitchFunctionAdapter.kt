/*
 * Dispatches a two-argument invoke to one of three targets chosen by kind. Kind 0 passes the
 * receiver and both arguments to the static w_2.j, and kind 1 passes two strings to
 * IdInputViewModel.requestKeyDownload. Any other kind treats the arguments as old and new j1.r_2
 * values for a u.p0_2 receiver. It acts only when the node's n flag is set and a() differs between
 * the two values, then keeps the node's x, w and linked node in step with the new value.
 */
package e2

import com.alnolia.anyauth.android.ui.modules.keydownload.id.IdInputViewModel

// Several function references share this class; [kind] selects which target is invoked.
class SwitchFunctionAdapter(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int,
) : kotlin.jvm.internal.i_2(arity, flags, owner, receiver, name, signature), sf.e_2 {

    /**
     * Each branch casts receiver and arguments without checks, so a mismatched type throws
     * ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val owner = receiver as w_2
                return w_2.j(
                    owner,
                    p1 as j1.d_2,
                    p2 as k1.c_2,
                )
            }

            1 -> {
                val viewModel = receiver as IdInputViewModel
                viewModel.requestKeyDownload(p1 as String, p2 as String)
                return gf.n_2.a
            }

            else -> {
                val oldValue = p1 as j1.r_2
                val newValue = p2 as j1.r_2
                val node = receiver as u.p0_2

                if (node.n) {
                    val isFocused = newValue.a()
                    // Equal a() results, for example true to true, skip all updates below.
                    if (isFocused != oldValue.a()) {
                        node.t?.invoke(isFocused)
                        if (isFocused) {
                            cg.y_2.r(node.v0(), null, null, u.o0_2(node, null), 3)
                            // The l1_2 lambda run by d2.f.r may leave holder.a unset, so callback
                            // can be null.
                            val holder = kotlin.jvm.internal.w_2()
                            d2.f.r(node, androidx.compose.foundation.lazy.layout.l1_2(holder, 27, node))
                            val callback = holder.a as androidx.compose.foundation.lazy.layout.u0_2?
                            if (callback != null) {
                                callback.a()
                            }
                            // Kept in x so the opposite branch can call b() on this same object
                            // and then clear it.
                            node.x = callback
                            val coordinator = node.y
                            // The linked node gets node.y only when that coordinator's P0().n is
                            // set.
                            if (coordinator != null && coordinator.P0().n) {
                                val linkedNode = node.L0()
                                linkedNode?.H0(node.y)
                            }
                        } else {
                            val callback = node.x
                            callback?.b()
                            node.x = null
                            val linkedNode = node.L0()
                            linkedNode?.H0(null)
                        }
                        // Runs after either branch once a() has changed.
                        d2.f.n(node)
                        val source = node.q
                        if (source != null) {
                            if (isFocused) {
                                // Any earlier w is first emitted wrapped in e_2, so each d_2
                                // stored in w is paired with one e_2.
                                val oldActivated = node.w
                                if (oldActivated != null) {
                                    node.K0(
                                        source,
                                        y.e_2(oldActivated),
                                    )
                                    node.w = null
                                }
                                val newActivated = y.d_2()
                                node.K0(source, newActivated)
                                node.w = newActivated
                            } else {
                                val oldActivated = node.w
                                if (oldActivated != null) {
                                    node.K0(
                                        source,
                                        y.e_2(oldActivated),
                                    )
                                    // Clearing w stops a later change from emitting e_2 for the
                                    // same d_2 twice.
                                    node.w = null
                                }
                            }
                        }
                    }
                }

                // Kind 1 returns this same value.
                return gf.n_2.a
            }
        }
    }
}
