/*
 * Passes the item itself, unwrapped, to the controller; a null controller skips dispatch.
 */
package app.reorder

private suspend fun dispatchDragEnd(controller: DragController?, item: DragItem) {
    controller?.dispatch(item)
}
