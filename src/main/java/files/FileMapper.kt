/** androidx.core's TypefaceCompatUtil.mmap under the name the merged task runner uses: a font file mapped read-only. */
package files

import android.content.Context
import android.net.Uri
import androidx.core.graphics.TypefaceCompatUtil
import java.nio.ByteBuffer

object FileMapper {
    @JvmStatic
    fun mapReadOnly(context: Context, uri: Uri): ByteBuffer? = TypefaceCompatUtil.mmap(context, null, uri)
}
