package androidx.compose.foundation.lazy.layout

import dispatch.IndexedLambda
import kotlin.jvm.internal.Lambda
import platform.SubcomposeState

/** Installs a new content factory on [f] and returns the matching disposable result. */
class n0(
    @JvmField val f: y0_2,
    @JvmField val g: k0_2,
    @JvmField val h: SubcomposeState,
    @JvmField val i: q1_2
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * o is only type-checked. The new factory on f.c is built from g, h and i before the result
     * wraps f.
     */
    override fun invoke(o: Any?): Any? {
        o as androidx.compose.runtime.j0_2
        val factory = IndexedLambda(g, h, i, 3)
        val holder = this.f
        holder.c = factory
        return i0_2(1, holder)
    }
}
