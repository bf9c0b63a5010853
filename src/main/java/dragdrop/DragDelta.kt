/** `DragDelta`: one drag event for a drag node's loop: the packed offset it carries. */
package dragdrop

class DragDelta(val delta: Long)
