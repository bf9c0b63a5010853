/** `ChunkStep`: the body of `chunked(3)` over a plain iterator: yields the items three at a time. */
package collectionsx

import kotlin.coroutines.Continuation

class ChunkStep(private val source: Iterator<Any?>, completion: Continuation<*>?) {
    suspend fun SequenceScope<List<Any?>>.emitChunks() {
        var chunk = ArrayList<Any?>(3)
        while (source.hasNext()) {
            chunk.add(source.next())
            if (chunk.size == 3) {
                yield(chunk)
                chunk = ArrayList(3)
            }
        }
        if (chunk.isNotEmpty()) yield(chunk)
    }
}
