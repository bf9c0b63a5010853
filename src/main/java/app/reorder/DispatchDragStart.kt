/*
 * Sends the item wrapped in a DragItemEvent; nothing happens without a controller.
 */
package app.reorder

private suspend fun dispatchDragStart(controller: DragController?, item: DragItem) {
    controller?.dispatch(DragItemEvent(item))
}
