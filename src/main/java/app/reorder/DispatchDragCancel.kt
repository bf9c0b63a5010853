/*
 * Wraps the item in a DragItemEvent and dispatches it; a null controller does nothing.
 */
package app.reorder

internal suspend fun dispatchDragCancel(controller: DragController?, item: DragItem) {
    controller?.dispatch(DragItemEvent(item))
}
