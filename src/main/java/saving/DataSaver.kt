/** Compose UI's posted accessibility update (the tracker and its changed nodes), under the name the merged task calls; library internals that no job of the app runs. */
package saving

import android.util.LongSparseArray
import semantics.SemanticsChangeTracker

object DataSaver {
    @JvmStatic
    fun update(tracker: SemanticsChangeTracker, nodes: LongSparseArray<*>): Unit =
        throw UnsupportedOperationException("library internals (saving.DataSaver.update)")
}
