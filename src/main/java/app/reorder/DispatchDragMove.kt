/*
 * Wraps the item in a DragMoveEvent for the controller; a null controller means no dispatch.
 */
package app.reorder

internal suspend fun dispatchDragMove(controller: DragController?, item: DragItem) {
    controller?.dispatch(DragMoveEvent(item))
}
