/** `HtmlParser.fromHtml`: androidx's `HtmlCompat.fromHtml`. */
package html

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlParser {
    /**
     * Passes source and flags to HtmlCompat unchanged and returns its Spanned result.
     */
    @JvmStatic fun fromHtml(source: String, flags: Int): Spanned = HtmlCompat.fromHtml(source, flags)
}
