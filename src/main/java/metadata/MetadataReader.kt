/** emoji2's MetadataListReader under the name the merged task runner uses; library internals that no job of the app runs. */
package metadata

import java.nio.ByteBuffer

object MetadataReader {
    @JvmStatic
    fun read(buffer: ByteBuffer): Any? = throw UnsupportedOperationException("library internals (metadata.MetadataReader.read)")
}
