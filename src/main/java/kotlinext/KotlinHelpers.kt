/** `KotlinHelpers`: Kotlin standard-library helpers (`requireNotNull`, `iterator {}`, `until`). */
package kotlinext

import collectionsx.ChunkStep
import ranges.IntCursor

object KotlinHelpers {
    @JvmStatic fun requireValue(value: Any?, message: String) {
        requireNotNull(value) { message }
    }

    /** `iterator { }` over the chunks the step yields. */
    @JvmStatic fun iteratorFrom(step: ChunkStep): Iterator<List<Any?>> = iterator { with(step) { emitChunks() } }

    /** `start until end`. */
    @JvmStatic fun rangeOf(start: Int, end: Int): IntCursor = IntCursor(start, end)
}
