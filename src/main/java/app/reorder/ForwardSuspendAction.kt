package app.reorder

/**
 * Dispatches [ReentrantHolder.FORWARD] to the given reorder state.
 */
internal suspend fun forwardSuspendAction(owner: ReorderState) {
    // Callable only from a coroutine or another suspend function.
    owner.dispatch(ReentrantHolder.FORWARD)
}
