/** `TypefaceTracker`: one link of the list of typeface results a paragraph read (Compose text's `TypefaceDirtyTrackerLinkedList`). */
package fontcache

import androidx.compose.runtime.State

class TypefaceTracker(val result: State<Any>, val next: TypefaceTracker?) {
    /** The typeface as first read. */
    val resolved: Any = result.value
}
