package capture

import compose.ComposeHostView
import compose.SemanticsNodeData
import compose.SemanticsNodeEntry
import e2.SemanticsNodeSnapshot

/**
 * Compose UI's content-capture manager as the merged task runner reads it (variant 14): the last pass's node
 * snapshots ([previousNodes], [previousRoot]), the current nodes, the queued events and the channel that wakes
 * their sender. The maps are open-addressing tables (keys, values, 8 control bytes per metadata word). Library
 * internals that no job of the app runs.
 */
class ContentCaptureTracker(@JvmField val view: ComposeHostView) {
    class NodeMap<V>(@JvmField val keys: IntArray, @JvmField val values: Array<Any?>, @JvmField val metadata: LongArray) {
        @Suppress("UNCHECKED_CAST")
        fun get(id: Int): V? {
            val index = keys.indexOf(id)
            return if (index >= 0) values[index] as V? else null
        }

        fun contains(id: Int): Boolean = keys.contains(id)

        fun set(id: Int, value: V) {
            val index = keys.indexOf(id)
            if (index < 0) throw UnsupportedOperationException("library internals (capture.NodeMap.set)")
            values[index] = value
        }

        fun clear() {
            values.fill(null)
            metadata.fill(-0x7f7f7f7f7f7f7f80L)
        }
    }

    /** Wakes the event sender; `offer` never blocks. */
    class EventChannel {
        fun offer(element: Unit): Boolean = true
    }

    @JvmField val previousNodes: NodeMap<SemanticsNodeSnapshot> = NodeMap(IntArray(0), arrayOfNulls(0), LongArray(0))
    @JvmField var previousRoot: SemanticsNodeSnapshot? = null
    @JvmField val pendingEvents: MutableList<CaptureEvent> = ArrayList()
    @JvmField var eventTimestamp: Long = 0L
    @JvmField val eventChannel = EventChannel()
    @JvmField var checkingForChanges: Boolean = false

    fun isCaptureEnabled(): Boolean = false

    fun currentSemanticsNodes(): NodeMap<SemanticsNodeEntry> = NodeMap(IntArray(0), arrayOfNulls(0), LongArray(0))

    fun sendStructureChangeEvents(node: SemanticsNodeData, previous: SemanticsNodeSnapshot?): Unit =
        throw UnsupportedOperationException("library internals (capture.ContentCaptureTracker.sendStructureChangeEvents)")

    fun notifyTextChanged(id: Int, text: String): Unit =
        throw UnsupportedOperationException("library internals (capture.ContentCaptureTracker.notifyTextChanged)")
}
