/*
 * Holds one guide page's raw animation resource, message and button label.
 */
package guide

import androidx.annotation.RawRes

data class GuidePageUi(
    @RawRes
    @get:RawRes
    val res: Int,
    val message: String,
    val buttonText: String
)
