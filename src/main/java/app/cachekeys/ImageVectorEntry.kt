package app.cachekeys

import androidx.compose.ui.graphics.vector.ImageVector

/** An image vector paired with configuration flags. */
data class ImageVectorEntry(val imageVector: ImageVector, val configFlags: Int)
