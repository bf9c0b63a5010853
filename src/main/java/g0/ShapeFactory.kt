/** `g0.ShapeFactory.rounded`: a [RoundedCornerShape] with corners of the given percent of the size. */
package g0

import androidx.compose.foundation.shape.RoundedCornerShape

object ShapeFactory {
    @JvmStatic
    fun rounded(percent: Int): RoundedCornerShape = RoundedCornerShape(percent)
}
