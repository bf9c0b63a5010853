package app.cachekeys

import app.ui.vector.VectorImage

/** An image vector paired with configuration flags. */
data class ImageVectorEntry(val imageVector: VectorImage, val configFlags: Int)
