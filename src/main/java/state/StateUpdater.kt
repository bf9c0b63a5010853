/** A library state update that the merged task runner posts (variant 22); library internals that no job of the app runs. */
package state

class StateUpdater {
    companion object {
        @JvmStatic
        fun update(updater: StateUpdater): Unit =
            throw UnsupportedOperationException("library internals (state.StateUpdater.update)")
    }
}
