/** A library read of an in-memory stream that the merged task runner posts (variant 6); library internals that no job of the app runs. */
package io

import java.io.ByteArrayInputStream

object StreamReader {
    @JvmStatic
    fun read(stream: ByteArrayInputStream): Unit =
        throw UnsupportedOperationException("library internals (io.StreamReader.read)")
}
