/** One content-capture event: the node id, when, what happened, and the node's data (null for a disappearance). */
package capture

class CaptureEvent(@JvmField val id: Int, @JvmField val timestamp: Long, @JvmField val type: CaptureEventType, @JvmField val data: Any?)
