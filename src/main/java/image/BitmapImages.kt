/**
 * `BitmapImages.bitmapImage`: a bitmap drawn at [size] dp square, called with a lowered caller's composer; nothing
 * when there is no bitmap. [modifier], [contentScale] and [alpha] keep their defaults when marked in [defaults].
 */
package image

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import compose.core.isDefault
import compose.core.lowered

object BitmapImages {
    @JvmStatic
    fun bitmapImage(
        bitmap: Bitmap?, modifier: Modifier?, size: Int, contentScale: ContentScale?, alpha: Float,
        composer: Composer, changed: Int, defaults: Int
    ) = composer.lowered {
        if (bitmap != null) {
            Image(
                bitmap.asImageBitmap(), null,
                (if (defaults.isDefault(1) || modifier == null) Modifier else modifier).size(size.dp),
                contentScale = if (defaults.isDefault(3) || contentScale == null) ContentScale.Fit else contentScale,
                alpha = if (defaults.isDefault(4)) 1f else alpha
            )
        }
    }
}
