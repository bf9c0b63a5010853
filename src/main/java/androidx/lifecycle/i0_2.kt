/**
 * `androidx.lifecycle.i0_2`, lifecycle-process's ProcessLifecycleOwner as the merged task runner reads it (variant
 * 2): [a] the started and [b] the resumed counters, [c] pause and [d] stop already sent, and [f] its registry
 * (`d(event)` handles an event). The app uses the library's own; this copy runs in no job.
 */
@file:Suppress("ClassName")

package androidx.lifecycle

class i0_2 : LifecycleOwner {
    /** The registry under R8's member name: `d(event)` is handleLifecycleEvent. */
    class Registry(owner: LifecycleOwner) {
        private val registry = LifecycleRegistry(owner)

        val lifecycle: Lifecycle get() = registry

        fun d(event: Lifecycle.Event) = registry.handleLifecycleEvent(event)
    }

    @JvmField var a: Int = 0
    @JvmField var b: Int = 0
    @JvmField var c: Boolean = true
    @JvmField var d: Boolean = true
    @JvmField val f: Registry = Registry(this)

    override val lifecycle: Lifecycle get() = f.lifecycle
}
