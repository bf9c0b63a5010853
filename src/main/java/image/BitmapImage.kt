/** A company logo from a bitmap; nothing when there is none. */
package image

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp

@Composable
fun BitmapImage(bitmap: Bitmap?) {
    if (bitmap != null) Image(bitmap.asImageBitmap(), null, Modifier.size(72.dp))
}
